/*
 * Concrete singleton cache for coded posology period entries. Detaching, including the
 * moment-of-intake list, is wholly inherited from the coded posology entry cache. This class only
 * fixes the entity class and passes on the moment-of-intake cache.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXCodedPosologyPeriodEntry;
import be.seldetor.emr.dto.javafx.FXMomentOfIntake;
import be.seldetor.emr.dto.javafx.cache.FXCodedPosologyPeriodEntryCache;
import be.seldetor.emr.dto.javafx.cache.FXMomentOfIntakeCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXCodedPosologyPeriodEntryCacheImpl<T extends FXCodedPosologyPeriodEntry> 
    extends FXCodedPosologyEntryCacheImpl<T>
    implements FXCodedPosologyPeriodEntryCache<T> {

    public FXCodedPosologyPeriodEntryCacheImpl(final Injector injector, final Class<T> entityClass, 
        final FXMomentOfIntakeCache<FXMomentOfIntake> fXMomentOfIntakeCache) {
        super(injector, entityClass, fXMomentOfIntakeCache);
    }
    
    /**
     * The injector calls this constructor; it narrows `FXCodedPosologyPeriodEntry.class` to
     * `Class<T>` unchecked and forwards the moment-of-intake cache.
     */
    @SuppressWarnings("unchecked")
    @Inject
    public FXCodedPosologyPeriodEntryCacheImpl(final Injector injector, 
        final FXMomentOfIntakeCache<FXMomentOfIntake> fXMomentOfIntakeCache) {
        this(injector, (Class<T>) (Class<?>) FXCodedPosologyPeriodEntry.class, fXMomentOfIntakeCache);
    }
    
}
