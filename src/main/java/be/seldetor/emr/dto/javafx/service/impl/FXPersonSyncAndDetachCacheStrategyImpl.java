/*
 * Gives FXPerson entities the cache-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXPersonCache to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.cache.FXPersonCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXPersonSyncAndDetachCacheStrategyImpl<T extends FXPerson> extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXPersonSyncAndDetachCacheStrategyImpl(final FXPersonCache<T> cache) {
		super(cache);
	}

}
