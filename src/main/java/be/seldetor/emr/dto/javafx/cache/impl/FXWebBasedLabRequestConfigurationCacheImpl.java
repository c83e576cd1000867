/*
 * Singleton cache for FXWebBasedLabRequestConfiguration entities with no nested links of its own,
 * so it relies entirely on the versionable-entity cache base.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXWebBasedLabRequestConfiguration;
import be.seldetor.emr.dto.javafx.cache.FXWebBasedLabRequestConfigurationCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXWebBasedLabRequestConfigurationCacheImpl<T extends FXWebBasedLabRequestConfiguration> extends FXVersionableEntityCacheImpl<T> implements FXWebBasedLabRequestConfigurationCache<T> {
 
    public FXWebBasedLabRequestConfigurationCacheImpl(final Injector injector, 
                                                     final Class<T> entityClass) {
        super(injector, entityClass);
    }

    /**
     * Injection entry point; the raw Class cast binds T to FXWebBasedLabRequestConfiguration
     * itself, while the two-argument constructor lets subclasses supply their own class.
     */
    @Inject
    public FXWebBasedLabRequestConfigurationCacheImpl(final Injector injector) {
        this(injector, (Class) FXWebBasedLabRequestConfiguration.class);
    }
}
