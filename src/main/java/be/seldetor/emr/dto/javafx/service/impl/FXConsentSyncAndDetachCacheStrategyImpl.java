/*
 * Gives FXConsent entities the cache-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXConsentCache to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXConsent;
import be.seldetor.emr.dto.javafx.cache.FXConsentCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXConsentSyncAndDetachCacheStrategyImpl<T extends FXConsent> extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXConsentSyncAndDetachCacheStrategyImpl(final FXConsentCache<T> cache) {
		super(cache);
	}

}
