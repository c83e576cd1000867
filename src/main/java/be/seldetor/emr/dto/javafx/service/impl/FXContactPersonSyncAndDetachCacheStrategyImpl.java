/*
 * Gives FXContactPerson entities the cache-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXContactPersonCache to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.cache.FXContactPersonCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXContactPersonSyncAndDetachCacheStrategyImpl<T extends FXContactPerson> extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXContactPersonSyncAndDetachCacheStrategyImpl(final FXContactPersonCache<T> cache) {
		super(cache);
	}

}
