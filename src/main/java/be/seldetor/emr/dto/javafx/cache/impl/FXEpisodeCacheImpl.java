/*
 * Singleton cache for episodes that adds nothing to FXCodedPatientRecordItemCacheImpl; it only
 * passes on the user and patient caches that the coded patient record item chain needs. Injection
 * uses the @Inject constructor, which fixes the entity class.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXEpisodeCache;
import be.seldetor.emr.dto.javafx.cache.FXPatientCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXEpisodeCacheImpl<T extends FXEpisode> extends FXCodedPatientRecordItemCacheImpl<T>
        implements FXEpisodeCache<T> {

    /**
     * Kept for subclasses of the episode type, which pass their own entity class along with the
     * same two caches.
     */
    public FXEpisodeCacheImpl(
            final Injector injector,
            final Class<T> entityClass,
            final FXUserCache<FXUser> fXUserCache,
            final FXPatientCache<FXPatient> fXPatientCache) {
        super(injector,
                entityClass,
                fXUserCache,
                fXPatientCache);
    }

    @Inject
    public FXEpisodeCacheImpl(
            final Injector injector,
            final FXUserCache<FXUser> fXUserCache,
            final FXPatientCache<FXPatient> fXPatientCache) {
        this(injector,
                (Class<T>) FXEpisode.class,
                fXUserCache,
                fXPatientCache);
    }

}
