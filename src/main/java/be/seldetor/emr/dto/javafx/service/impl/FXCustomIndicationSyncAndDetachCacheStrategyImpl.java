/*
 * Gives FXCustomIndication entities the cache-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXCustomIndicationCache to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXCustomIndication;
import be.seldetor.emr.dto.javafx.cache.FXCustomIndicationCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXCustomIndicationSyncAndDetachCacheStrategyImpl<T extends FXCustomIndication> extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXCustomIndicationSyncAndDetachCacheStrategyImpl(final FXCustomIndicationCache<T> cache) {
		super(cache);
	}

}
