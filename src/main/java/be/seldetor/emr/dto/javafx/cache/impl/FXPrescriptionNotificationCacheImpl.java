/*
 * Caches prescription notification entities. It adds no detach logic of its own and relies
 * entirely on the inherited outdateable-entity behaviour, which uses the user cache passed in. The
 * injected constructor fixes the entity class to FXPrescriptionNotification.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXPrescriptionNotification;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXPrescriptionNotificationCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXPrescriptionNotificationCacheImpl<T extends FXPrescriptionNotification> extends FXOutdateableEntityCacheImpl<T> implements FXPrescriptionNotificationCache<T> {

    /**
     * Passes the entity class and the user cache straight to the superclass; a subclass can call
     * this constructor to supply its own subtype.
     */
    public FXPrescriptionNotificationCacheImpl(final Injector injector, final Class<T> entityClass, final FXUserCache<FXUser> fXUserCache) {
        super(injector, entityClass, fXUserCache);
    }

    @Inject
    public FXPrescriptionNotificationCacheImpl(final Injector injector, final FXUserCache<FXUser> fXUserCache) {
        // The raw cast makes FXPrescriptionNotification.class usable as Class<T>; it is unchecked.
        this(injector, (Class) FXPrescriptionNotification.class, fXUserCache);
    }
}
