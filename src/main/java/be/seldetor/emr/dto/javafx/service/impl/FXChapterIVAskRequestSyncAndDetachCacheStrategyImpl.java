/*
 * Gives FXChapterIVAskRequest entities the cache-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXChapterIVAskRequestCache to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXChapterIVAskRequest;
import be.seldetor.emr.dto.javafx.cache.FXChapterIVAskRequestCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXChapterIVAskRequestSyncAndDetachCacheStrategyImpl<T extends FXChapterIVAskRequest> extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXChapterIVAskRequestSyncAndDetachCacheStrategyImpl(final FXChapterIVAskRequestCache<T> cache) {
		super(cache);
	}

}
