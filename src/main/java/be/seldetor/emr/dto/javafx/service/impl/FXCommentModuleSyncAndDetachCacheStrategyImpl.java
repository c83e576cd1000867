/*
 * Gives FXCommentModule entities the cache-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXCommentModuleCache to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXCommentModule;
import be.seldetor.emr.dto.javafx.cache.FXCommentModuleCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXCommentModuleSyncAndDetachCacheStrategyImpl<T extends FXCommentModule> extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXCommentModuleSyncAndDetachCacheStrategyImpl(final FXCommentModuleCache<T> cache) {
		super(cache);
	}

}
