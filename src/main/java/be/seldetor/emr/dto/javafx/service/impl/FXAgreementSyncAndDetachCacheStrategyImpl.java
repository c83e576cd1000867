/*
 * Gives FXAgreement entities the cache-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXAgreementCache to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXAgreement;
import be.seldetor.emr.dto.javafx.cache.FXAgreementCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXAgreementSyncAndDetachCacheStrategyImpl<T extends FXAgreement> extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXAgreementSyncAndDetachCacheStrategyImpl(final FXAgreementCache<T> cache) {
		super(cache);
	}

}
