/*
 * Abstract cache for coded posology regime entries that inherits the moment-of-intake detaching
 * unchanged. Concrete subclasses provide the entity class.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXCodedPosologyRegimeEntry;
import be.seldetor.emr.dto.javafx.FXMomentOfIntake;
import be.seldetor.emr.dto.javafx.cache.FXCodedPosologyRegimeEntryCache;
import be.seldetor.emr.dto.javafx.cache.FXMomentOfIntakeCache;

import com.google.inject.Injector;

public abstract class FXCodedPosologyRegimeEntryCacheImpl<T extends FXCodedPosologyRegimeEntry> 
    extends FXCodedPosologyEntryCacheImpl<T>
    implements FXCodedPosologyRegimeEntryCache<T> {

    /**
     * Only forwards to the parent; there is no injectable constructor here.
     */
    public FXCodedPosologyRegimeEntryCacheImpl(final Injector injector, final Class<T> entityClass, 
        final FXMomentOfIntakeCache<FXMomentOfIntake> fXMomentOfIntakeCache) {
        super(injector, entityClass, fXMomentOfIntakeCache);
    }
    
}
