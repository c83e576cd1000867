/*
 * Detaches sick-leave inhibition entries and links each copy to its parent sick leave.
 * detachNested looks up the parent by ID through the sick-leave cache. When the parent is found,
 * it makes sure the parent's entry list contains this copy, so the relation can be followed from
 * the entry and from the sick leave.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXSickLeave;
import be.seldetor.emr.dto.javafx.FXSickLeaveInhibitionEntry;
import be.seldetor.emr.dto.javafx.cache.FXSickLeaveCache;
import be.seldetor.emr.dto.javafx.cache.FXSickLeaveInhibitionEntryCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

@Singleton
public class FXSickLeaveInhibitionEntryCacheImpl<T extends FXSickLeaveInhibitionEntry> extends FXAbstractEntityCacheImpl<T> implements FXSickLeaveInhibitionEntryCache<T> {
    
    /**
     * Resolves the parent sick leave by ID; that cache holds an entry cache too, so the two refer
     * to each other.
     */
    protected final FXSickLeaveCache<FXSickLeave> fXSickLeaveCache;
    
    public FXSickLeaveInhibitionEntryCacheImpl(final Injector injector, 
                                               final Class<T> entityClass, 
                                               final FXSickLeaveCache<FXSickLeave> fXSickLeaveCache) {
        super(injector, entityClass);
        this.fXSickLeaveCache = fXSickLeaveCache;
    }
    
    @Inject
    public FXSickLeaveInhibitionEntryCacheImpl(final Injector injector, 
                                               final FXSickLeaveCache<FXSickLeave> fXSickLeaveCache) {
        // Unchecked cast to the base entry class, which matches only when T is
        // FXSickLeaveInhibitionEntry.
        this(injector, (Class<T>) FXSickLeaveInhibitionEntry.class, fXSickLeaveCache);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);
        // sickLeave, adding this entry to its list when missing
        Long sickLeaveID = attachedEntity.getSickLeaveID();
        if(sickLeaveID == null) {
            detachedEntity.setSickLeave(null);
        } else {
            // If the lookup yields null, no list is touched and the entry's sick leave ends up
            // null.
            FXSickLeave sickLeaveDetached = fXSickLeaveCache.getDetached(sickLeaveID);
            if(sickLeaveDetached != null) {
                List<FXSickLeaveInhibitionEntry> sickLeaveInhibitionEntries = sickLeaveDetached.getSickLeaveInhibitionEntries();
                // contains relies on equals, so an entry that is already present as an equal
                // instance is not added twice.
                if(!sickLeaveInhibitionEntries.contains(detachedEntity)) {
                    // The list is copied, extended and passed back through the setter rather than
                    // changed in place; for example, a parent holding [A] ends up with a new list
                    // [A, this copy].
                    List<FXSickLeaveInhibitionEntry> newSickLeaveInhibitionEntries = new ArrayList<>(sickLeaveInhibitionEntries);
                    newSickLeaveInhibitionEntries.add(detachedEntity);
                    sickLeaveDetached.setSickLeaveInhibitionEntries(newSickLeaveInhibitionEntries);
                }
            }
            detachedEntity.setSickLeave(sickLeaveDetached);
        }
    }

}
