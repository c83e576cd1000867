/*
 * Caches tenant sync entities in memory with only the base class's behaviour, since it holds no
 * nested caches and adds no detach step.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXTenantSync;
import be.seldetor.emr.dto.javafx.cache.FXTenantSyncCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

/**
 * In memory cache implementation for "FXTenantSync" entities.
 * It implements the dedicated element cache.
 * 
 */
@Singleton
public class FXTenantSyncCacheImpl<T extends FXTenantSync>
	extends FXAbstractEntityCacheImpl<T>
	implements FXTenantSyncCache<T>
{

	/**
	 * Constructor.
	 * 
	 */
	public FXTenantSyncCacheImpl(final Injector injector, final Class<T> entityClass) {
		super(injector, entityClass);

	}

	/**
	 * Constructor used for injection.
	 * 
	 */
	@Inject
	public FXTenantSyncCacheImpl(final Injector injector) {
		// Injection fixes the entity class to FXTenantSync through an unchecked cast of the class
		// literal.
		this(injector, (Class<T>) FXTenantSync.class);
	}

}
