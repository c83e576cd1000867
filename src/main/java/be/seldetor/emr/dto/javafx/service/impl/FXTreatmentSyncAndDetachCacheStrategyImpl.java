/*
 * Gives FXTreatment entities the cache-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXTreatmentCache to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXTreatment;
import be.seldetor.emr.dto.javafx.cache.FXTreatmentCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXTreatmentSyncAndDetachCacheStrategyImpl<T extends FXTreatment> extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXTreatmentSyncAndDetachCacheStrategyImpl(final FXTreatmentCache<T> cache) {
		super(cache);
	}
	
}
