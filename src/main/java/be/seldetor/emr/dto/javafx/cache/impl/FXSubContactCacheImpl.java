/*
 * Detaches sub contacts and wires each copy into its two parents, the health approach and the
 * contact. After the record-item step, detachNested resolves both parents by ID. When a parent is
 * found, it registers the copy in that parent's sub-contact collection before setting the forward
 * reference. On the contact side, entries that Revisions reports for this sub contact are removed
 * and the copy takes their place.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.Revisions;
import be.seldetor.emr.dto.javafx.cache.FXContactCache;
import be.seldetor.emr.dto.javafx.cache.FXHealthApproachCache;
import be.seldetor.emr.dto.javafx.cache.FXSubContactCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

@Singleton
public class FXSubContactCacheImpl<T extends FXSubContact> extends FXRecordItemCacheImpl<T> implements FXSubContactCache<T> {
    
    /**
     * Resolves the health approach by ID; the sub contact is added to its collection.
     */
    protected final FXHealthApproachCache<FXHealthApproach> fXHealthApproachCache;
    /**
     * Resolves the contact by ID; its sub-contact list is rebuilt when this sub contact is missing
     * or has revisions present.
     */
    protected final FXContactCache<FXContact> fXContactCache;
    
    public FXSubContactCacheImpl(final Injector injector, 
                                 final Class<T> entityClass, 
                                 final FXUserCache<FXUser> fXUserCache,
                                 final FXHealthApproachCache<FXHealthApproach> fXHealthApproachCache, 
                                 final FXContactCache<FXContact> fXContactCache) {
        super(injector, entityClass, fXUserCache);
        this.fXHealthApproachCache = fXHealthApproachCache;
        this.fXContactCache = fXContactCache;
    }
    
    @Inject
    public FXSubContactCacheImpl(final Injector injector, 
                                 final FXUserCache<FXUser> fXUserCache,
                                 final FXHealthApproachCache<FXHealthApproach> fXHealthApproachCache, 
                                 final FXContactCache<FXContact> fXContactCache) {
        // Injected entry point; the unchecked cast matches only when T is FXSubContact.
        this(injector, (Class<T>) FXSubContact.class, fXUserCache, fXHealthApproachCache, fXContactCache);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        // The record-item superclass runs first, filling the shared user references.
        super.detachNested(attachedEntity, detachedEntity);
        // healthApproach
        Long healthApproachID = attachedEntity.getHealthApproachID();
        if(healthApproachID == null) {
            detachedEntity.setHealthApproach(null);
        } else {
            FXHealthApproach healthApproachDetached = fXHealthApproachCache.getDetached(healthApproachID);
            if(healthApproachDetached != null) {
                // The copy is added directly into the collection returned by getSubContacts, with
                // no contains check, unlike the contact branch below.
                healthApproachDetached.getSubContacts().add(detachedEntity);
            }
            detachedEntity.setHealthApproach(healthApproachDetached);
        }
        Long contactID = attachedEntity.getContactID();
        // contact, adding this sub contact when missing or replacing its older revisions
        if(contactID == null) {
            detachedEntity.setContact(null);
        } else {
            // A null result leaves every list alone and sets the contact to null.
            FXContact contactDetached = fXContactCache.getDetached(contactID);
            if(contactDetached != null) {
                List<FXSubContact> subContacts = contactDetached.getSubContacts();
                // contains uses equals; an absent sub contact is appended to a copied list, which
                // replaces the original through the setter.
                if(!subContacts.contains(detachedEntity)) {
                    List<FXSubContact> newSubContacts = new ArrayList<>(subContacts);
                    newSubContacts.add(detachedEntity);
                    contactDetached.setSubContacts(newSubContacts);
                } else if(!Revisions.of(detachedEntity).in(subContacts).isEmpty()) {
                    List<FXSubContact> revisions = Revisions.of(detachedEntity).in(subContacts);
                    List<FXSubContact> newSubContacts = new ArrayList<>(subContacts);
                    // removeAll drops every element equal to one of the revisions, and the copy
                    // then goes to the end; for example, with [A, B, C] and revisions [B] the
                    // contact receives [A, C, copy].
                    newSubContacts.removeAll(revisions);
                    newSubContacts.add(detachedEntity);
                    contactDetached.setSubContacts(newSubContacts);
                }
            }
            detachedEntity.setContact(contactDetached);
        }
    }

}
