/*
 * Gives FXAddress entities the cache-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXAddressCache to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.cache.FXAddressCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXAddressSyncAndDetachCacheStrategyImpl<T extends FXAddress> extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXAddressSyncAndDetachCacheStrategyImpl(final FXAddressCache<T> cache) {
		super(cache);
	}

}
