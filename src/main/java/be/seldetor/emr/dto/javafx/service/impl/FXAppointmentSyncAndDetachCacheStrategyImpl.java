/*
 * Gives FXAppointment entities the cache-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXAppointmentCache to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXAppointment;
import be.seldetor.emr.dto.javafx.cache.FXAppointmentCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXAppointmentSyncAndDetachCacheStrategyImpl<T extends FXAppointment> extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXAppointmentSyncAndDetachCacheStrategyImpl(final FXAppointmentCache<T> cache) {
		super(cache);
	}

}
