/*
 * Builds detached copies of sick leaves on top of the detaching inherited for sub-contact items.
 * The inherited step runs first. detachNested then resolves the eForms letter by its ID through
 * the letter cache. It rebuilds the inhibition entry list by detaching each attached entry through
 * the entry cache and pointing that entry back at the new sick leave copy. The entry cache also
 * holds a sick-leave cache, so the two caches refer to each other.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSickLeave;
import be.seldetor.emr.dto.javafx.FXSickLeaveInhibitionEntry;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXLetterCache;
import be.seldetor.emr.dto.javafx.cache.FXPatientCache;
import be.seldetor.emr.dto.javafx.cache.FXSickLeaveCache;
import be.seldetor.emr.dto.javafx.cache.FXSickLeaveInhibitionEntryCache;
import be.seldetor.emr.dto.javafx.cache.FXSubContactCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

@Singleton
public class FXSickLeaveCacheImpl<T extends FXSickLeave> extends FXSubContactItemCacheImpl<T> implements FXSickLeaveCache<T> {
    
    /**
     * Used only to turn the eForms letter ID into a detached letter.
     */
    protected final FXLetterCache<FXLetter> fXLetterCache;
    /**
     * Used to detach every inhibition entry of the attached sick leave, one call per entry.
     */
    protected final FXSickLeaveInhibitionEntryCache<FXSickLeaveInhibitionEntry> fXSickLeaveInhibitionEntryCache;
    
    /**
     * Lets a subclass supply its own entity class with the same collaborators; the user, patient
     * and sub-contact caches go to the superclass, and the letter and inhibition entry caches are
     * kept here.
     */
    public FXSickLeaveCacheImpl(final Injector injector, 
                                final Class<T> entityClass, 
                                final FXUserCache<FXUser> fXUserCache,
                                final FXPatientCache<FXPatient> fXPatientCache, 
                                final FXSubContactCache<FXSubContact> fXSubContactCache, 
                                final FXLetterCache<FXLetter> fXLetterCache, 
                                final FXSickLeaveInhibitionEntryCache<FXSickLeaveInhibitionEntry> fXSickLeaveInhibitionEntryCache) {
        super(injector, entityClass, fXUserCache, fXPatientCache, fXSubContactCache);
        this.fXLetterCache = fXLetterCache;
        this.fXSickLeaveInhibitionEntryCache = fXSickLeaveInhibitionEntryCache;
    }
    
    @Inject
    public FXSickLeaveCacheImpl(final Injector injector, 
                                final FXUserCache<FXUser> fXUserCache,
                                final FXPatientCache<FXPatient> fXPatientCache, 
                                final FXSubContactCache<FXSubContact> fXSubContactCache, 
                                final FXLetterCache<FXLetter> fXLetterCache, 
                                final FXSickLeaveInhibitionEntryCache<FXSickLeaveInhibitionEntry> fXSickLeaveInhibitionEntryCache) {
        // Injected entry point that fixes the entity class to FXSickLeave through an unchecked
        // cast, which matches only when T is FXSickLeave itself; a subclass must call the other
        // constructor.
        this(injector, (Class<T>) FXSickLeave.class, fXUserCache, fXPatientCache, fXSubContactCache, fXLetterCache, fXSickLeaveInhibitionEntryCache);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        // The superclass runs first so the inherited patient, user and sub-contact references are
        // in place before the sick-leave fields are filled.
        super.detachNested(attachedEntity, detachedEntity);
        // eFormsLetter
        Long eFormsLetterID = attachedEntity.getEFormsLetterID();
        // A null ID clears the letter on the copy, so the copy never keeps a letter that the
        // attached sick leave does not reference.
        if(eFormsLetterID == null) {
            detachedEntity.setEFormsLetter(null);
        } else {
            // The cache's result is stored as returned, with no null check here.
            FXLetter eFormsLetterDetached = fXLetterCache.getDetached(eFormsLetterID);
            detachedEntity.setEFormsLetter(eFormsLetterDetached);
        }
        // sickLeaveInhibitionEntries
        List<FXSickLeaveInhibitionEntry> sickLeaveInhibitionEntriesAttached = attachedEntity.getSickLeaveInhibitionEntries();
        // The attached list must not be null, or size() throws; an empty list gives an empty
        // detached list, and the capacity is one slot per attached entry.
        List<FXSickLeaveInhibitionEntry> sickLeaveInhibitionEntriesDetached  = new ArrayList<>(sickLeaveInhibitionEntriesAttached.size());
        for(FXSickLeaveInhibitionEntry valueAttached : sickLeaveInhibitionEntriesAttached) {
            FXSickLeaveInhibitionEntry valueDetached = fXSickLeaveInhibitionEntryCache.detach(valueAttached);
            // This overrides any sick leave that the detach call assigned, so every entry points
            // at this exact copy and not at another detached instance with the same ID.
            valueDetached.setSickLeave(detachedEntity);
            sickLeaveInhibitionEntriesDetached.add(valueDetached);
        }
        // A new list is always set, so the copy never shares a list object with the attached
        // entity and keeps the attached order.
        detachedEntity.setSickLeaveInhibitionEntries(sickLeaveInhibitionEntriesDetached);
    }

}
