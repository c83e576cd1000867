/*
 * Gives FXLetterDocument entities the cache-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXLetterDocumentCache to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.cache.FXLetterDocumentCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXLetterDocumentSyncAndDetachCacheStrategyImpl<T extends FXLetterDocument> extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXLetterDocumentSyncAndDetachCacheStrategyImpl(final FXLetterDocumentCache<T> cache) {
		super(cache);
	}

}
