/*
 * Gives FXOKIDORule entities the cache-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXOKIDORuleCache to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXOKIDORule;
import be.seldetor.emr.dto.javafx.cache.FXOKIDORuleCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXOKIDORuleSyncAndDetachCacheStrategyImpl<T extends FXOKIDORule> extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXOKIDORuleSyncAndDetachCacheStrategyImpl(final FXOKIDORuleCache<T> cache) {
		super(cache);
	}

}
