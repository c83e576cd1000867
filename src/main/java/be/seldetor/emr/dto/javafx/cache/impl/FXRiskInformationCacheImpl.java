/*
 * Singleton cache for risk information that inherits every detach step from the risk and
 * sub-contact item caches above it. Guice uses the four-argument constructor, which fixes the
 * entity class to FXRiskInformation. The five-argument constructor lets a subclass name its own
 * entity class with the same three caches.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXRiskInformation;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXPatientCache;
import be.seldetor.emr.dto.javafx.cache.FXRiskInformationCache;
import be.seldetor.emr.dto.javafx.cache.FXSubContactCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXRiskInformationCacheImpl<T extends FXRiskInformation> extends FXRiskCacheImpl<T> implements FXRiskInformationCache<T> {
    public FXRiskInformationCacheImpl(final Injector injector, final Class<T> entityClass, final FXUserCache<FXUser> fXUserCache, final FXPatientCache<FXPatient> fXPatientCache, final FXSubContactCache<FXSubContact> fXSubContactCache) {
        super(injector, entityClass, fXUserCache, fXPatientCache, fXSubContactCache);
    }

    @Inject
    public FXRiskInformationCacheImpl(final Injector injector, final FXUserCache<FXUser> fXUserCache, final FXPatientCache<FXPatient> fXPatientCache, final FXSubContactCache<FXSubContact> fXSubContactCache) {
        // A class literal cannot carry T, hence the unchecked cast here.
        this(injector, (Class<T>) FXRiskInformation.class, fXUserCache, fXPatientCache, fXSubContactCache);
    }
}
