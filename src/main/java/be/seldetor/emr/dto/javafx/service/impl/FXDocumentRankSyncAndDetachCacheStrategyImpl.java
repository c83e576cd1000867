/*
 * Gives FXDocumentRank entities the cache-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXDocumentRankCache to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXDocumentRank;
import be.seldetor.emr.dto.javafx.cache.FXDocumentRankCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXDocumentRankSyncAndDetachCacheStrategyImpl<T extends FXDocumentRank> extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXDocumentRankSyncAndDetachCacheStrategyImpl(final FXDocumentRankCache<T> cache) {
		super(cache);
	}

}
