/*
 * Gives FXUserRole entities the cache-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXUserRoleCache to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXUserRole;
import be.seldetor.emr.dto.javafx.cache.FXUserRoleCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXUserRoleSyncAndDetachCacheStrategyImpl<T extends FXUserRole> extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXUserRoleSyncAndDetachCacheStrategyImpl(final FXUserRoleCache<T> cache) {
		super(cache);
	}

}
