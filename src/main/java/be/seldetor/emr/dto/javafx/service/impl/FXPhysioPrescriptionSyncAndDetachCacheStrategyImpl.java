/*
 * Gives FXPhysioPrescription entities the cache-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXPhysioPrescriptionCache to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXPhysioPrescription;
import be.seldetor.emr.dto.javafx.cache.FXPhysioPrescriptionCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXPhysioPrescriptionSyncAndDetachCacheStrategyImpl<T extends FXPhysioPrescription> extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXPhysioPrescriptionSyncAndDetachCacheStrategyImpl(final FXPhysioPrescriptionCache<T> cache) {
		super(cache);
	}

}
