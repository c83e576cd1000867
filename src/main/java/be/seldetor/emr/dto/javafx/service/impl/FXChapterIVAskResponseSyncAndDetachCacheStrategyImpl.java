/*
 * Gives FXChapterIVAskResponse entities the cache-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXChapterIVAskResponseCache to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXChapterIVAskResponse;
import be.seldetor.emr.dto.javafx.cache.FXChapterIVAskResponseCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXChapterIVAskResponseSyncAndDetachCacheStrategyImpl<T extends FXChapterIVAskResponse> extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXChapterIVAskResponseSyncAndDetachCacheStrategyImpl(final FXChapterIVAskResponseCache<T> cache) {
		super(cache);
	}

}
