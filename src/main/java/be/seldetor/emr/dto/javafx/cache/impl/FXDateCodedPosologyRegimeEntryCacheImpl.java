/*
 * Singleton cache for date-coded posology regime entries that adds no behaviour of its own.
 * Caching and detaching come from FXCodedPosologyRegimeEntryCacheImpl, which is handed the
 * moment-of-intake cache. Injection goes through the @Inject constructor, which fixes the entity
 * class, while the other constructor lets subclasses supply their own.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXDateCodedPosologyRegimeEntry;
import be.seldetor.emr.dto.javafx.FXMomentOfIntake;
import be.seldetor.emr.dto.javafx.cache.FXDateCodedPosologyRegimeEntryCache;
import be.seldetor.emr.dto.javafx.cache.FXMomentOfIntakeCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXDateCodedPosologyRegimeEntryCacheImpl<T extends FXDateCodedPosologyRegimeEntry>
        extends FXCodedPosologyRegimeEntryCacheImpl<T> implements FXDateCodedPosologyRegimeEntryCache<T> {

    public FXDateCodedPosologyRegimeEntryCacheImpl(
            final Injector injector,
            final Class<T> entityClass,
            final FXMomentOfIntakeCache<FXMomentOfIntake> fXMomentOfIntakeCache) {
        super(injector,
                entityClass,
                fXMomentOfIntakeCache);
    }

    @Inject
    public FXDateCodedPosologyRegimeEntryCacheImpl(
            final Injector injector,
            final FXMomentOfIntakeCache<FXMomentOfIntake> fXMomentOfIntakeCache) {
        // Casts the base entry class to Class<T>; the cast is unchecked, so it only matches T when
        // T is that class itself.
        this(injector,
                (Class<T>) FXDateCodedPosologyRegimeEntry.class,
                fXMomentOfIntakeCache);
    }

}
