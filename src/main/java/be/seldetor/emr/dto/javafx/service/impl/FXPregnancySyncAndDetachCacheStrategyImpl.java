/*
 * Gives FXPregnancy entities the cache-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXPregnancyCache to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.cache.FXPregnancyCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXPregnancySyncAndDetachCacheStrategyImpl<T extends FXPregnancy> extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXPregnancySyncAndDetachCacheStrategyImpl(final FXPregnancyCache<T> cache) {
		super(cache);
	}

}
