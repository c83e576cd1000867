/*
 * Gives FXInstitution entities the cache-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXInstitutionCache to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.cache.FXInstitutionCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXInstitutionSyncAndDetachCacheStrategyImpl<T extends FXInstitution> extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXInstitutionSyncAndDetachCacheStrategyImpl(final FXInstitutionCache<T> cache) {
		super(cache);
	}

}
