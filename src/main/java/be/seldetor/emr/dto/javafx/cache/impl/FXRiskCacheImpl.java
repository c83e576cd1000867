/*
 * Abstract layer for risk caches under the sub-contact item cache. It adds no nested detaching and
 * only forwards the user, patient and sub-contact caches, so concrete risk caches such as the risk
 * information cache inherit all of their detach steps.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXRisk;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXPatientCache;
import be.seldetor.emr.dto.javafx.cache.FXRiskCache;
import be.seldetor.emr.dto.javafx.cache.FXSubContactCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

public abstract class FXRiskCacheImpl<T extends FXRisk> extends FXSubContactItemCacheImpl<T> implements FXRiskCache<T> {
    public FXRiskCacheImpl(final Injector injector, final Class<T> entityClass, final FXUserCache<FXUser> fXUserCache, final FXPatientCache<FXPatient> fXPatientCache, final FXSubContactCache<FXSubContact> fXSubContactCache) {
        super(injector, entityClass, fXUserCache, fXPatientCache, fXSubContactCache);
    }
}
