/*
 * Gives FXEnrollment entities the cache-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXEnrollmentCache to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXEnrollment;
import be.seldetor.emr.dto.javafx.cache.FXEnrollmentCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXEnrollmentSyncAndDetachCacheStrategyImpl<T extends FXEnrollment> extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXEnrollmentSyncAndDetachCacheStrategyImpl(final FXEnrollmentCache<T> cache) {
		super(cache);
	}

}
