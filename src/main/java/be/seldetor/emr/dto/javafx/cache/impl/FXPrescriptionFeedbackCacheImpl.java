/*
 * Caches prescription feedback entities. It adds no detach logic of its own and relies on the
 * outdateable-entity behaviour it inherits, which uses the user cache passed in. The injected
 * constructor fixes the entity class to FXPrescriptionFeedback.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXPrescriptionFeedback;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXPrescriptionFeedbackCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXPrescriptionFeedbackCacheImpl<T extends FXPrescriptionFeedback> extends FXOutdateableEntityCacheImpl<T> implements FXPrescriptionFeedbackCache<T> {

    /**
     * Passes the entity class and the user cache straight to the superclass; a subclass can call
     * this constructor to supply a subtype.
     */
    public FXPrescriptionFeedbackCacheImpl(final Injector injector, final Class<T> entityClass, final FXUserCache<FXUser> fXUserCache) {
        super(injector, entityClass, fXUserCache);
    }

    @Inject
    public FXPrescriptionFeedbackCacheImpl(final Injector injector, final FXUserCache<FXUser> fXUserCache) {
        // The raw cast makes FXPrescriptionFeedback.class usable as Class<T>; it is unchecked.
        this(injector, (Class) FXPrescriptionFeedback.class, fXUserCache);
    }
}
