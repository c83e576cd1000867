/*
 * Singleton that holds a lock map and a short-lived cache of grouped parameter entries, both keyed
 * by Long. Lombok generates the getters, and this class only builds the two structures.
 */
package be.seldetor.emr.client.service.parameter;

import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import lombok.Getter;

@Getter
@Singleton
public class ParameterCache {

    private final ConcurrentHashMap<Long, Object> patientLocks;
    private final Cache<Long, List<FXParameterGroupEntry>> mostRecentGroupedByResultCodeCache;

    @Inject
    public ParameterCache() {
        // Entries are dropped 15 seconds after being written, so callers must be ready for a miss
        // and reload.
        mostRecentGroupedByResultCodeCache = Caffeine.newBuilder().expireAfterWrite(15, TimeUnit.SECONDS).build();
        patientLocks = new ConcurrentHashMap<>();
    }
}
