/*
 * Abstract base for contra-indication caches that adds nothing to the risk cache behaviour it
 * inherits. Unlike its siblings it is abstract and has neither @Singleton nor an @Inject
 * constructor, so it is never instantiated by injection itself. A concrete subclass must pass its
 * own entity class together with the user, patient and sub-contact caches.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXContraIndication;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXContraIndicationCache;
import be.seldetor.emr.dto.javafx.cache.FXPatientCache;
import be.seldetor.emr.dto.javafx.cache.FXSubContactCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

/**
 * Cache implementation for {@link FXContraIndication} DTOs.
 */
public abstract class FXContraIndicationCacheImpl<T extends FXContraIndication> extends FXRiskCacheImpl<T> implements FXContraIndicationCache<T> {

    public FXContraIndicationCacheImpl(final Injector injector, final Class<T> entityClass, final FXUserCache<FXUser> fXUserCache, final FXPatientCache<FXPatient> fXPatientCache, final FXSubContactCache<FXSubContact> fXSubContactCache) {
        super(injector, entityClass, fXUserCache, fXPatientCache, fXSubContactCache);
    }

}
