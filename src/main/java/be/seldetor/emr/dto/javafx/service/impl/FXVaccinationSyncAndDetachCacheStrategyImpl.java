/*
 * Gives FXVaccination entities the cache-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXVaccinationCache to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXVaccination;
import be.seldetor.emr.dto.javafx.cache.FXVaccinationCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXVaccinationSyncAndDetachCacheStrategyImpl<T extends FXVaccination> extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXVaccinationSyncAndDetachCacheStrategyImpl(final FXVaccinationCache<T> cache) {
		super(cache);
	}

}
