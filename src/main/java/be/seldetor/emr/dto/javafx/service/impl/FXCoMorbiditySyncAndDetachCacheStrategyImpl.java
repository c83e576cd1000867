/*
 * Gives FXCoMorbidity entities the cache-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXCoMorbidityCache to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXCoMorbidity;
import be.seldetor.emr.dto.javafx.cache.FXCoMorbidityCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXCoMorbiditySyncAndDetachCacheStrategyImpl<T extends FXCoMorbidity> extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXCoMorbiditySyncAndDetachCacheStrategyImpl(final FXCoMorbidityCache<T> cache) {
		super(cache);
	}

}
