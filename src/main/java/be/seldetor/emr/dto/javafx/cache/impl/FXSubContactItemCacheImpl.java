/*
 * Base for detaching items that belong to sub contacts, extended by the sick-leave cache.
 * detachNested turns the attached item's set of sub-contact IDs into detached sub contacts from
 * the sub-contact cache. It registers the item copy in each of them, so the link can be followed
 * both ways.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXPatientCache;
import be.seldetor.emr.dto.javafx.cache.FXSubContactCache;
import be.seldetor.emr.dto.javafx.cache.FXSubContactItemCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

import java.util.LinkedHashSet;
import java.util.Set;

public abstract class FXSubContactItemCacheImpl<T extends FXSubContactItem> extends FXPatientRecordItemCacheImpl<T> implements FXSubContactItemCache<T> {
    
    /**
     * Resolves each sub-contact ID; subclasses such as the sick-leave cache pass it through their
     * constructors.
     */
    protected final FXSubContactCache<FXSubContact> fXSubContactCache;
    
    public FXSubContactItemCacheImpl(final Injector injector, 
                                     final Class<T> entityClass, 
                                     final FXUserCache<FXUser> fXUserCache,
                                     final FXPatientCache<FXPatient> fXPatientCache, 
                                     final FXSubContactCache<FXSubContact> fXSubContactCache) {
        super(injector, entityClass, fXUserCache, fXPatientCache);
        this.fXSubContactCache = fXSubContactCache;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        // The patient-record superclass runs first, filling the user and patient references.
        super.detachNested(attachedEntity, detachedEntity);
        Set<Long> subContactsIDs = attachedEntity.getSubContactsIDs();
        // A LinkedHashSet keeps the order of the IDs as iterated. IDs that the cache cannot
        // resolve are skipped, so the result can be smaller than the ID set and is empty when none
        // resolve. The ID set must not be null.
        Set<FXSubContact> subContactsDetached = new LinkedHashSet<>(subContactsIDs.size());
        for(Long id : subContactsIDs) {
            FXSubContact value = fXSubContactCache.getDetached(id);
            if(value != null) {
                // The item copy is added directly into each sub contact's item collection.
                value.getSubContactItems().add(detachedEntity);
                subContactsDetached.add(value);
            }
        }
        detachedEntity.setSubContacts(subContactsDetached);
    }

}
