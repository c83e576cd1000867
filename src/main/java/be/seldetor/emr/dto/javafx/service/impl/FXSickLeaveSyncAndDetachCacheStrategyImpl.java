/*
 * Gives FXSickLeave entities the cache-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXSickLeaveCache to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXSickLeave;
import be.seldetor.emr.dto.javafx.cache.FXSickLeaveCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXSickLeaveSyncAndDetachCacheStrategyImpl<T extends FXSickLeave> extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXSickLeaveSyncAndDetachCacheStrategyImpl(final FXSickLeaveCache<T> cache) {
		super(cache);
	}

}
