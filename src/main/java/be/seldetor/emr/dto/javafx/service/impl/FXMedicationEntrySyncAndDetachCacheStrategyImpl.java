/*
 * Gives FXMedicationEntry entities the cache-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXMedicationEntryCache to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.cache.FXMedicationEntryCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXMedicationEntrySyncAndDetachCacheStrategyImpl<T extends FXMedicationEntry> extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXMedicationEntrySyncAndDetachCacheStrategyImpl(final FXMedicationEntryCache<T> cache) {
		super(cache);
	}

}
