/*
 * Gives FXPatientSync entities the cache-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXPatientSyncCache to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXPatientSync;
import be.seldetor.emr.dto.javafx.cache.FXPatientSyncCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXPatientSyncSyncAndDetachCacheStrategyImpl<T extends FXPatientSync> extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXPatientSyncSyncAndDetachCacheStrategyImpl(final FXPatientSyncCache<T> cache) {
		super(cache);
	}

}
