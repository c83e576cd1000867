/*
 * Provides the singleton cache for custom medication template access-to DTOs and relies on the
 * access-to base class, which takes the user cache. FXCustomMedicationTemplateCacheImpl detaches a
 * template's access-to entries through this cache and links each copy back to the detached
 * template.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXCustomMedicationTemplateAccessTo;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXCustomMedicationTemplateAccessToCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

/**
 * Cache implementation for {@link FXCustomMedicationTemplateAccessTo} DTOs.
 */
@Singleton
public class FXCustomMedicationTemplateAccessToCacheImpl<T extends FXCustomMedicationTemplateAccessTo> extends FXAccessToCacheImpl<T> implements FXCustomMedicationTemplateAccessToCache<T> {

    public FXCustomMedicationTemplateAccessToCacheImpl(final Injector injector, final Class<T> entityClass, final FXUserCache<FXUser> fXUserCache) {
        super(injector, entityClass, fXUserCache);
    }

    @Inject
    public FXCustomMedicationTemplateAccessToCacheImpl(final Injector injector, final FXUserCache<FXUser> fXUserCache) {
        // The unchecked cast binds T to FXCustomMedicationTemplateAccessTo; a subclass with a
        // narrower type must use the other constructor to pass its own class.
        this(injector, (Class<T>)FXCustomMedicationTemplateAccessTo.class, fXUserCache);
    }

}
