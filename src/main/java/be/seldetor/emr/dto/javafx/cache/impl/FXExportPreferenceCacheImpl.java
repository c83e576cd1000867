/*
 * Singleton cache for export preferences that inherits all behaviour from
 * FXAbstractEntityCacheImpl and depends only on the injector.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXExportPreference;
import be.seldetor.emr.dto.javafx.cache.FXExportPreferenceCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXExportPreferenceCacheImpl<T extends FXExportPreference> extends
        FXAbstractEntityCacheImpl<T> implements FXExportPreferenceCache<T> {

    public FXExportPreferenceCacheImpl(
            final Injector injector,
            final Class<T> entityClass) {
        super(injector,
                entityClass);
    }

    /**
     * The constructor used for injection; it supplies the export preference class as the entity
     * class through an unchecked cast.
     */
    @Inject
    public FXExportPreferenceCacheImpl(
            final Injector injector) {
        this(injector,
                (Class<T>) FXExportPreference.class);
    }

}
