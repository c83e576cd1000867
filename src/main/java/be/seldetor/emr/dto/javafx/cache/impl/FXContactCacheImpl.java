/*
 * Supplies the singleton cache for contact DTOs without adding any behaviour of its own. All
 * caching and detaching comes from the patient-record-item base class, which receives the user and
 * patient caches.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXContactCache;
import be.seldetor.emr.dto.javafx.cache.FXPatientCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

/**
 * Cache implementation for {@link FXContact} DTOs.
 */
@Singleton
public class FXContactCacheImpl<T extends FXContact> extends FXPatientRecordItemCacheImpl<T> implements FXContactCache<T> {

    public FXContactCacheImpl(final Injector injector, final Class<T> entityClass, final FXUserCache<FXUser> fXUserCache, final FXPatientCache<FXPatient> fXPatientCache) {
        super(injector, entityClass, fXUserCache, fXPatientCache);
    }

    @Inject
    public FXContactCacheImpl(final Injector injector, final FXUserCache<FXUser> fXUserCache, final FXPatientCache<FXPatient> fXPatientCache) {
        // The class literal has to be cast unchecked to Class<T> because a generic class literal
        // cannot exist, so T is bound to FXContact here.
        this(injector, (Class<T>)FXContact.class, fXUserCache, fXPatientCache);
    }

}
