/*
 * Cache for consents that reuses the sub-contact item cache unchanged and does no nested detaching
 * of its own. It binds the entity class and forwards the user, patient and sub-contact caches.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXConsent;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXConsentCache;
import be.seldetor.emr.dto.javafx.cache.FXPatientCache;
import be.seldetor.emr.dto.javafx.cache.FXSubContactCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXConsentCacheImpl<T extends FXConsent> extends FXSubContactItemCacheImpl<T>
    implements FXConsentCache<T> {

    /**
     * Lets subclasses pass their own entity class while sharing the same caches.
     */
    public FXConsentCacheImpl(final Injector injector, final Class<T> entityClass, 
        final FXUserCache<FXUser> fXUserCache, final FXPatientCache<FXPatient> fXPatientCache, 
        final FXSubContactCache<FXSubContact> fXSubContactCache) {
        super(injector, entityClass, fXUserCache, fXPatientCache, fXSubContactCache);
    }

    /**
     * The injector picks this constructor; it binds `T` to `FXConsent` through an unchecked
     * `Class<?>` cast.
     */
    @SuppressWarnings("unchecked")
    @Inject
    public FXConsentCacheImpl(final Injector injector, final FXUserCache<FXUser> fXUserCache, 
        final FXPatientCache<FXPatient> fXPatientCache, final FXSubContactCache<FXSubContact> fXSubContactCache) {
        this(injector, (Class<T>) (Class<?>) FXConsent.class, fXUserCache, fXPatientCache, fXSubContactCache);
    }
    
}
