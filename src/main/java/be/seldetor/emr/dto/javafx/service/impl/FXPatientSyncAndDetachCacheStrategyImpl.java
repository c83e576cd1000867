/*
 * Gives FXPatient entities the cache-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXPatientCache to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.cache.FXPatientCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXPatientSyncAndDetachCacheStrategyImpl<T extends FXPatient> extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXPatientSyncAndDetachCacheStrategyImpl(final FXPatientCache<T> cache) {
		super(cache);
	}

}
