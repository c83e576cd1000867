/*
 * Gives FXChapterIVConsultResponse entities the cache-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXChapterIVConsultResponseCache to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXChapterIVConsultResponse;
import be.seldetor.emr.dto.javafx.cache.FXChapterIVConsultResponseCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXChapterIVConsultResponseSyncAndDetachCacheStrategyImpl<T extends FXChapterIVConsultResponse> extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXChapterIVConsultResponseSyncAndDetachCacheStrategyImpl(final FXChapterIVConsultResponseCache<T> cache) {
		super(cache);
	}

}
