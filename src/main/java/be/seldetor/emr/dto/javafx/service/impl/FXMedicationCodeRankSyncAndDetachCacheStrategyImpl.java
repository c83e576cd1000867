/*
 * Gives FXMedicationCodeRank entities the cache-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXMedicationCodeRankCache to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXMedicationCodeRank;
import be.seldetor.emr.dto.javafx.cache.FXMedicationCodeRankCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXMedicationCodeRankSyncAndDetachCacheStrategyImpl<T extends FXMedicationCodeRank> extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXMedicationCodeRankSyncAndDetachCacheStrategyImpl(final FXMedicationCodeRankCache<T> cache) {
		super(cache);
	}

}
