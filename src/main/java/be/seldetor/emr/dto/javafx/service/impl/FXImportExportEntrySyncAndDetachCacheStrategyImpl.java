/*
 * Gives FXImportExportEntry entities the cache-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXImportExportEntryCache to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXImportExportEntry;
import be.seldetor.emr.dto.javafx.cache.FXImportExportEntryCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXImportExportEntrySyncAndDetachCacheStrategyImpl<T extends FXImportExportEntry> extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXImportExportEntrySyncAndDetachCacheStrategyImpl(final FXImportExportEntryCache<T> cache) {
		super(cache);
	}

}
