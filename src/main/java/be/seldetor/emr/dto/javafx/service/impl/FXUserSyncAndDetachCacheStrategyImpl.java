/*
 * Gives FXUser entities the cache-backed sync-and-detach behaviour as one injected instance whose
 * constructor hands the FXUserCache upward.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXUserSyncAndDetachCacheStrategyImpl<T extends FXUser> extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXUserSyncAndDetachCacheStrategyImpl(final FXUserCache<T> cache) {
		super(cache);
	}

}
