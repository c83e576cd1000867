/*
 * Supplies the singleton cache for day-number coded posology regime entries. Nothing is
 * overridden: storing and detaching are inherited from FXCodedPosologyRegimeEntryCacheImpl, to
 * which the moment-of-intake cache is passed on.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXDayNumberCodedPosologyRegimeEntry;
import be.seldetor.emr.dto.javafx.FXMomentOfIntake;
import be.seldetor.emr.dto.javafx.cache.FXDayNumberCodedPosologyRegimeEntryCache;
import be.seldetor.emr.dto.javafx.cache.FXMomentOfIntakeCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXDayNumberCodedPosologyRegimeEntryCacheImpl<T extends FXDayNumberCodedPosologyRegimeEntry>
        extends FXCodedPosologyRegimeEntryCacheImpl<T> implements FXDayNumberCodedPosologyRegimeEntryCache<T> {

    /**
     * Takes the entity class explicitly so a subclass of the entry type can reuse this cache.
     */
    public FXDayNumberCodedPosologyRegimeEntryCacheImpl(
            final Injector injector,
            final Class<T> entityClass,
            final FXMomentOfIntakeCache<FXMomentOfIntake> fXMomentOfIntakeCache) {
        super(injector,
                entityClass,
                fXMomentOfIntakeCache);
    }

    /**
     * Constructor the injector calls; it casts the base entry class to Class<T>, an unchecked cast
     * that only holds when T is that class itself.
     */
    @Inject
    public FXDayNumberCodedPosologyRegimeEntryCacheImpl(
            final Injector injector,
            final FXMomentOfIntakeCache<FXMomentOfIntake> fXMomentOfIntakeCache) {
        this(injector,
                (Class<T>) FXDayNumberCodedPosologyRegimeEntry.class,
                fXMomentOfIntakeCache);
    }

}
