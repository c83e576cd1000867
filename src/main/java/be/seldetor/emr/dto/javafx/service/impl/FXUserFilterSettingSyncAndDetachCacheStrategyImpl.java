/*
 * Binds the cache-backed sync-and-detach behaviour to FXUserFilterSetting entities, so injection
 * supplies one shared instance wired to the matching FXUserFilterSettingCache.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.dto.javafx.FXUserFilterSetting;
import be.seldetor.emr.dto.javafx.cache.FXUserFilterSettingCache;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXUserFilterSettingSyncAndDetachCacheStrategyImpl<T extends FXUserFilterSetting> 
extends SyncAndDetachCacheStrategy<T> {
	
	@Inject
	public FXUserFilterSettingSyncAndDetachCacheStrategyImpl(final FXUserFilterSettingCache<T> cache) {
		super(cache);
	}

}
