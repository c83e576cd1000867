/*
 * Gives FXPregnancyChildInfo entities the cache-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXPregnancyChildInfoCache to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXPregnancyChildInfo;
import be.seldetor.emr.dto.javafx.cache.FXPregnancyChildInfoCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXPregnancyChildInfoSyncAndDetachCacheStrategyImpl<T extends FXPregnancyChildInfo> extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXPregnancyChildInfoSyncAndDetachCacheStrategyImpl(final FXPregnancyChildInfoCache<T> cache) {
		super(cache);
	}

}
