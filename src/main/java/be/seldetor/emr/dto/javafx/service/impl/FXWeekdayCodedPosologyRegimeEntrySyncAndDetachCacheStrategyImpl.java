/*
 * Binds the cache-backed sync-and-detach behaviour to FXWeekdayCodedPosologyRegimeEntry entities,
 * so injection supplies one shared instance whose constructor passes the matching
 * FXWeekdayCodedPosologyRegimeEntryCache to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXWeekdayCodedPosologyRegimeEntry;
import be.seldetor.emr.dto.javafx.cache.FXWeekdayCodedPosologyRegimeEntryCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXWeekdayCodedPosologyRegimeEntrySyncAndDetachCacheStrategyImpl<T extends FXWeekdayCodedPosologyRegimeEntry> 
extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXWeekdayCodedPosologyRegimeEntrySyncAndDetachCacheStrategyImpl(final FXWeekdayCodedPosologyRegimeEntryCache<T> cache) {
		super(cache);
	}

}
