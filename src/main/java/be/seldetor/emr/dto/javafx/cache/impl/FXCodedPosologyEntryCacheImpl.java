/*
 * Abstract base for coded posology entry caches. On detach, it runs the base entity detaching and
 * then detaches every moment of intake through the shared moment-of-intake cache, linking each
 * copy back to the detached entry. Period and regime entry caches extend it and so inherit this
 * step.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXCodedPosologyEntry;
import be.seldetor.emr.dto.javafx.FXMomentOfIntake;
import be.seldetor.emr.dto.javafx.cache.FXCodedPosologyEntryCache;
import be.seldetor.emr.dto.javafx.cache.FXMomentOfIntakeCache;

import com.google.inject.Injector;

import java.util.ArrayList;
import java.util.List;

public abstract class FXCodedPosologyEntryCacheImpl<T extends FXCodedPosologyEntry> 
    extends FXAbstractEntityCacheImpl<T>
    implements FXCodedPosologyEntryCache<T> {
    
    /**
     * Shared cache through which every moment of intake is detached.
     */
    protected final FXMomentOfIntakeCache<FXMomentOfIntake> fXMomentOfIntakeCache;
    
    public FXCodedPosologyEntryCacheImpl(final Injector injector, final Class<T> entityClass,
        final FXMomentOfIntakeCache<FXMomentOfIntake> fXMomentOfIntakeCache) {
        super(injector, entityClass);
        this.fXMomentOfIntakeCache = fXMomentOfIntakeCache;
    }
    
    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);
        
        // The list must not be null, or `size()` throws; with, say, two moments, the new list is
        // sized 2 and keeps their order.
        List<FXMomentOfIntake> momentsOfIntakeAttached = attachedEntity.getMomentsOfIntake();
        List<FXMomentOfIntake> momentsOfIntakeDetached = new ArrayList<>(momentsOfIntakeAttached.size());
        
        for (FXMomentOfIntake valueAttached : momentsOfIntakeAttached) {
            FXMomentOfIntake valueDetached = fXMomentOfIntakeCache.detach(valueAttached);
            // Links each detached moment to the detached entry rather than the attached one.
            valueDetached.setPosologyEntry(detachedEntity);
            momentsOfIntakeDetached.add(valueDetached);
        }
        
        detachedEntity.setMomentsOfIntake(momentsOfIntakeDetached);
    }
    
}
