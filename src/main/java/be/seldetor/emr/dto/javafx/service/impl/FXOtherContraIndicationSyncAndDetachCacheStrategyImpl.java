/*
 * Gives FXOtherContraIndication entities the cache-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXOtherContraIndicationCache to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXOtherContraIndication;
import be.seldetor.emr.dto.javafx.cache.FXOtherContraIndicationCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXOtherContraIndicationSyncAndDetachCacheStrategyImpl<T extends FXOtherContraIndication> extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXOtherContraIndicationSyncAndDetachCacheStrategyImpl(final FXOtherContraIndicationCache<T> cache) {
		super(cache);
	}

}
