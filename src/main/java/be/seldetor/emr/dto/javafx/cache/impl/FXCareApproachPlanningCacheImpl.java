/*
 * Caches detached care approach planning copies and inherits all of its behaviour from the
 * versionable entity cache. The injected constructor fixes the entity class to
 * FXCareApproachPlanning, while the other accepts a subclass.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXCareApproachPlanning;
import be.seldetor.emr.dto.javafx.cache.FXCareApproachPlanningCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXCareApproachPlanningCacheImpl<T extends FXCareApproachPlanning>
	extends FXVersionableEntityCacheImpl<T>
	implements FXCareApproachPlanningCache<T> {

    public FXCareApproachPlanningCacheImpl(
	    final Injector injector,
	    final Class<T> entityClass) {
	super(injector, entityClass);
    }

    @Inject
    public FXCareApproachPlanningCacheImpl(
	    final Injector injector) {
	this(injector, (Class<T>) (Class<?>) FXCareApproachPlanning.class);
    }

}
