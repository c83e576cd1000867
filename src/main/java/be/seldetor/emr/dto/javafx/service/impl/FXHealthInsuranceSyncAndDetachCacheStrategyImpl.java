/*
 * Gives FXHealthInsurance entities the cache-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXHealthInsuranceCache to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.emr.dto.javafx.cache.FXHealthInsuranceCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXHealthInsuranceSyncAndDetachCacheStrategyImpl<T extends FXHealthInsurance> extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXHealthInsuranceSyncAndDetachCacheStrategyImpl(final FXHealthInsuranceCache<T> cache) {
		super(cache);
	}

}
