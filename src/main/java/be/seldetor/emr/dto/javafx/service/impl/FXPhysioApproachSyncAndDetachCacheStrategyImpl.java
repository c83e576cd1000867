/*
 * Gives FXPhysioApproach entities the cache-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXHealthApproachCache to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.cache.FXHealthApproachCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXPhysioApproachSyncAndDetachCacheStrategyImpl<T extends FXPhysioApproach> extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXPhysioApproachSyncAndDetachCacheStrategyImpl(final FXHealthApproachCache<T> cache) {
		super(cache);
	}

}
