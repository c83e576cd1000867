/*
 * Caches detached blood group copies with no nested references, relying entirely on the base
 * entity cache. The injected constructor fixes the entity class to FXBloodGroup, and the other
 * lets a subclass pass its own.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXBloodGroup;
import be.seldetor.emr.dto.javafx.cache.FXBloodGroupCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXBloodGroupCacheImpl<T extends FXBloodGroup>
	extends FXAbstractEntityCacheImpl<T>
	implements FXBloodGroupCache<T> {

    public FXBloodGroupCacheImpl(
	    final Injector injector,
	    final Class<T> entityClass) {
	super(injector, entityClass);
    }

    @Inject
    public FXBloodGroupCacheImpl(
	    final Injector injector) {
	this(injector, (Class<T>) (Class<?>) FXBloodGroup.class);
    }

}
