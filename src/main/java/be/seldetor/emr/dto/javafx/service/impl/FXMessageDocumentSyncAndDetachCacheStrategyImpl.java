/*
 * Gives FXMessageDocument entities the cache-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXMessageDocumentCache to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXMessageDocument;
import be.seldetor.emr.dto.javafx.cache.FXMessageDocumentCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXMessageDocumentSyncAndDetachCacheStrategyImpl<T extends FXMessageDocument> extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXMessageDocumentSyncAndDetachCacheStrategyImpl(final FXMessageDocumentCache<T> cache) {
		super(cache);
	}

}
