/*
 * Singleton cache for SOEP rules, placed directly under the sub-contact item cache and skipping
 * the risk layer. It adds no nested detaching and relies on the parent for every linked entity,
 * with Guice supplying the user, patient and sub-contact caches.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSOEPRule;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXPatientCache;
import be.seldetor.emr.dto.javafx.cache.FXSOEPRuleCache;
import be.seldetor.emr.dto.javafx.cache.FXSubContactCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXSOEPRuleCacheImpl<T extends FXSOEPRule> extends FXSubContactItemCacheImpl<T> implements FXSOEPRuleCache<T> {
    public FXSOEPRuleCacheImpl(final Injector injector, final Class<T> entityClass, final FXUserCache<FXUser> fXUserCache, final FXPatientCache<FXPatient> fXPatientCache, final FXSubContactCache<FXSubContact> fXSubContactCache) {
        super(injector, entityClass, fXUserCache, fXPatientCache, fXSubContactCache);
    }

    @Inject
    public FXSOEPRuleCacheImpl(final Injector injector, final FXUserCache<FXUser> fXUserCache, final FXPatientCache<FXPatient> fXPatientCache, final FXSubContactCache<FXSubContact> fXSubContactCache) {
        // Fixes the entity class through an unchecked cast; only the five-argument constructor
        // lets a subclass substitute a different rule type.
        this(injector, (Class<T>) FXSOEPRule.class, fXUserCache, fXPatientCache, fXSubContactCache);
    }
}
