/*
 * Singleton cache for FXWeekdayCodedPosologyRegimeEntry entities. All of its behaviour, including
 * its use of the moment-of-intake cache, comes from the coded posology regime entry cache base.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXMomentOfIntake;
import be.seldetor.emr.dto.javafx.FXWeekdayCodedPosologyRegimeEntry;
import be.seldetor.emr.dto.javafx.cache.FXMomentOfIntakeCache;
import be.seldetor.emr.dto.javafx.cache.FXWeekdayCodedPosologyRegimeEntryCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXWeekdayCodedPosologyRegimeEntryCacheImpl<T extends FXWeekdayCodedPosologyRegimeEntry> extends FXCodedPosologyRegimeEntryCacheImpl<T> implements FXWeekdayCodedPosologyRegimeEntryCache<T> {

    /**
     * Passes the moment-of-intake cache straight to the superclass; this class keeps no field of
     * its own.
     */
    public FXWeekdayCodedPosologyRegimeEntryCacheImpl(final Injector injector,
                                                      final Class<T> entityClass,
                                                      final FXMomentOfIntakeCache<FXMomentOfIntake> fXMomentOfIntakeCache) {
        super(injector, entityClass, fXMomentOfIntakeCache);
    }

    /**
     * Guice uses this constructor; the raw Class cast fixes T to
     * FXWeekdayCodedPosologyRegimeEntry, so subclasses needing another class must use the
     * three-argument constructor.
     */
    @Inject
    public FXWeekdayCodedPosologyRegimeEntryCacheImpl(final Injector injector,
                                                      final FXMomentOfIntakeCache<FXMomentOfIntake> fXMomentOfIntakeCache) {
        this(injector, (Class) FXWeekdayCodedPosologyRegimeEntry.class, fXMomentOfIntakeCache);
    }
}
