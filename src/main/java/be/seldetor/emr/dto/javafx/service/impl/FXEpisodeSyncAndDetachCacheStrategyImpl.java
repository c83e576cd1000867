/*
 * Gives FXEpisode entities the cache-backed sync-and-detach behaviour as one injected instance
 * whose constructor hands the FXEpisodeCache to the base class.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.cache.FXEpisodeCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXEpisodeSyncAndDetachCacheStrategyImpl<T extends FXEpisode> extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXEpisodeSyncAndDetachCacheStrategyImpl(final FXEpisodeCache<T> cache) {
		super(cache);
	}

}
