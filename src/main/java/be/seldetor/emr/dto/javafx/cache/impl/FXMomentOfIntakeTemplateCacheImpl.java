/*
 * Detaches moment-of-intake templates with only the behaviour inherited from
 * FXVersionableEntityCacheImpl; no nested references are handled.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXMomentOfIntakeTemplate;
import be.seldetor.emr.dto.javafx.cache.FXMomentOfIntakeTemplateCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXMomentOfIntakeTemplateCacheImpl<T extends FXMomentOfIntakeTemplate> extends FXVersionableEntityCacheImpl<T> implements FXMomentOfIntakeTemplateCache<T> {
    public FXMomentOfIntakeTemplateCacheImpl(final Injector injector, final Class<T> entityClass) {
        super(injector, entityClass);
    }

    /**
     * Constructor used by Guice; it supplies FXMomentOfIntakeTemplate.class through an unchecked
     * cast, while the two-argument form serves subclasses.
     */
    @SuppressWarnings("unchecked")
    @Inject
    public FXMomentOfIntakeTemplateCacheImpl(final Injector injector) {
        this(injector, (Class<T>) FXMomentOfIntakeTemplate.class);
    }
}
