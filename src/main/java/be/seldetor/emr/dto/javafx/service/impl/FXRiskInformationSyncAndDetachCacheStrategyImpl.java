/*
 * Gives FXRiskInformation entities the cache-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXRiskInformationCache to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXRiskInformation;
import be.seldetor.emr.dto.javafx.cache.FXRiskInformationCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXRiskInformationSyncAndDetachCacheStrategyImpl<T extends FXRiskInformation> extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXRiskInformationSyncAndDetachCacheStrategyImpl(final FXRiskInformationCache<T> cache) {
		super(cache);
	}

}
