/*
 * Gives FXAgenda entities the cache-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXAgendaCache to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXAgenda;
import be.seldetor.emr.dto.javafx.cache.FXAgendaCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXAgendaSyncAndDetachCacheStrategyImpl<T extends FXAgenda> extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXAgendaSyncAndDetachCacheStrategyImpl(final FXAgendaCache<T> cache) {
		super(cache);
	}

}
