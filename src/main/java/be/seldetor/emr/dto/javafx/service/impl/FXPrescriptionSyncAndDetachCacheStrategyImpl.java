/*
 * Gives FXPrescription entities the cache-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXPrescriptionCache to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXPrescription;
import be.seldetor.emr.dto.javafx.cache.FXPrescriptionCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXPrescriptionSyncAndDetachCacheStrategyImpl<T extends FXPrescription> extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXPrescriptionSyncAndDetachCacheStrategyImpl(final FXPrescriptionCache<T> cache) {
		super(cache);
	}

}
