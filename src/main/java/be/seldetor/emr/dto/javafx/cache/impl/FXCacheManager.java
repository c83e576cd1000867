/*
 * Registers named Caffeine caches, each bounded by entry count, so that all of them can be cleared
 * together.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;

import jakarta.inject.Singleton;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lombok.Getter;

@Singleton
@Getter
public class FXCacheManager {

    private final Map<String, Cache<Object, Object>> caches = new ConcurrentHashMap<>();

    public <K, V> Cache<K, V> createCache(final String cacheName, final long maximumSize) {
	// A repeated name returns the existing cache and ignores the new maximumSize.
	return (Cache<K, V>) caches.computeIfAbsent(cacheName, name -> Caffeine.newBuilder()
		.maximumSize(maximumSize)
		.build());
    }

    /**
     * Entries are dropped, but the caches stay registered.
     */
    public void clearAll() {
	caches.values().forEach(Cache::invalidateAll);
    }

}
