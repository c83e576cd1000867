/*
 * Gives FXParameterGroup entities the cache-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXParameterGroupCache to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.cache.FXParameterGroupCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXParameterGroupSyncAndDetachCacheStrategyImpl<T extends FXParameterGroup> extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXParameterGroupSyncAndDetachCacheStrategyImpl(final FXParameterGroupCache<T> cache) {
		super(cache);
	}

}
