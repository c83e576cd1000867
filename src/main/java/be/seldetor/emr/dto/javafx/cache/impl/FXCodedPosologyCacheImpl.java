/*
 * Detaches a coded posology together with its list of entries. It runs the inherited posology
 * detaching first, then copies each entry through a cache chosen at run time from that entry's own
 * class. Each copy is linked back to the detached posology. Entries of different subclasses can
 * therefore sit in one list and still each be detached by their matching cache.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXCodedPosology;
import be.seldetor.emr.dto.javafx.FXCodedPosologyEntry;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXCache;
import be.seldetor.emr.dto.javafx.cache.FXCodedPosologyCache;
import be.seldetor.emr.dto.javafx.cache.FXSubContactCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;
import be.seldetor.emr.dto.javafx.util.FXDomainUtils;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

@Singleton
public class FXCodedPosologyCacheImpl<T extends FXCodedPosology> extends FXPosologyCacheImpl<T>
    implements FXCodedPosologyCache<T> {
    
    public FXCodedPosologyCacheImpl(final Injector injector, final Class<T> entityClass,
        final FXUserCache<FXUser> fXUserCache, final FXSubContactCache<FXSubContact> fXSubContactCache) {
        super(injector, entityClass, fXUserCache, fXSubContactCache);
    }
    
    @SuppressWarnings("unchecked")
    @Inject
    public FXCodedPosologyCacheImpl(final Injector injector, final FXUserCache<FXUser> fXUserCache, 
        final FXSubContactCache<FXSubContact> fXSubContactCache) {
        this(injector, (Class<T>) (Class<?>) FXCodedPosology.class, fXUserCache, fXSubContactCache);
    }
    
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);
        
        List<FXCodedPosologyEntry> entriesAttached = attachedEntity.getEntries();
        List<FXCodedPosologyEntry> entriesDetached = new ArrayList<>(entriesAttached.size());
        
        for (FXCodedPosologyEntry valueAttached : entriesAttached) {
            // No fixed field is used for entries: `FXDomainUtils.getFXCache` maps the entry's
            // runtime class to a cache type, and the injector supplies that instance. The raw
            // `FXCache` cast lets `detach` take the entry whatever generic type the lookup yields,
            // hence the unchecked and rawtypes suppression.
            FXCache<FXCodedPosologyEntry> cache = (FXCache) 
                injector.getInstance(FXDomainUtils.getFXCache(valueAttached.getClass()));
            FXCodedPosologyEntry valueDetached = cache.detach(valueAttached);
            // Re-points the copy to the detached posology so that no detached entry refers to the
            // attached one.
            valueDetached.setPosology(detachedEntity);
            entriesDetached.add(valueDetached);
        }
        
        // Replaces the list wholesale; it is never null, and is empty when there are no entries.
        detachedEntity.setEntries(entriesDetached);
    }
    
}
