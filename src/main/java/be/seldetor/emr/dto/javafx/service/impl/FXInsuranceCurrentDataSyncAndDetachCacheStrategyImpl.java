/*
 * Gives FXInsuranceCurrentData entities the cache-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXInsuranceCurrentDataCache to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXInsuranceCurrentData;
import be.seldetor.emr.dto.javafx.cache.FXInsuranceCurrentDataCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXInsuranceCurrentDataSyncAndDetachCacheStrategyImpl<T extends FXInsuranceCurrentData> extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXInsuranceCurrentDataSyncAndDetachCacheStrategyImpl(final FXInsuranceCurrentDataCache<T> cache) {
		super(cache);
	}

}
