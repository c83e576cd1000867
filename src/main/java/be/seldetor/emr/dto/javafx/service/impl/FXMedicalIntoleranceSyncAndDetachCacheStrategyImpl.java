/*
 * Gives FXMedicalIntolerance entities the cache-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXMedicalIntoleranceCache to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXMedicalIntolerance;
import be.seldetor.emr.dto.javafx.cache.FXMedicalIntoleranceCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXMedicalIntoleranceSyncAndDetachCacheStrategyImpl<T extends FXMedicalIntolerance> extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXMedicalIntoleranceSyncAndDetachCacheStrategyImpl(final FXMedicalIntoleranceCache<T> cache) {
		super(cache);
	}

}
