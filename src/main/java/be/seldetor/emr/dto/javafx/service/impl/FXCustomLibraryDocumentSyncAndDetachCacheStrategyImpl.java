/*
 * Gives FXCustomLibraryDocument entities the cache-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXCustomLibraryDocumentCache to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXCustomLibraryDocument;
import be.seldetor.emr.dto.javafx.cache.FXCustomLibraryDocumentCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXCustomLibraryDocumentSyncAndDetachCacheStrategyImpl<T extends FXCustomLibraryDocument> extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXCustomLibraryDocumentSyncAndDetachCacheStrategyImpl(final FXCustomLibraryDocumentCache<T> cache) {
		super(cache);
	}

}
