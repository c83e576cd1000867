/*
 * Converts sub-contacts between their attached and detached forms, handling the links to a health
 * approach and to a contact. The record-item base class does the shared work first, and both links
 * are then handled in the same order in each direction. Detaching adds the detached sub-contact to
 * the detached parent's collection, so both sides of the relationship agree. For contacts, an
 * equal entry that is already present can also be replaced with the current instance. Attaching
 * prefers lookup by ID and falls back to attaching the nested object.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.Revisions;
import be.seldetor.emr.dto.javafx.dao.FXContactDao;
import be.seldetor.emr.dto.javafx.dao.FXHealthApproachDao;
import be.seldetor.emr.dto.javafx.dao.FXSubContactDao;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO class for {@link FXSubContact}
 */
@Singleton
public class FXSubContactDaoImpl<T extends FXSubContact> extends FXRecordItemDaoImpl<T> implements FXSubContactDao<T> {

    /**
     * Converts the health-approach link in both directions.
     */
    protected final FXHealthApproachDao<FXHealthApproach> fXHealthApproachDao;
    /**
     * Converts the contact link in both directions and owns the lookup-by-ID fallback in
     * attachNested.
     */
    protected final FXContactDao<FXContact> fXContactDao;

    /**
     * Passes the user DAO up to the record-item base class and keeps the two relationship DAOs for
     * this class.
     */
    public FXSubContactDaoImpl(final Injector injector, final Class<T> entityClass, final FXUserDao<FXUser> fXUserDao, final FXHealthApproachDao<FXHealthApproach> fXHealthApproachDao, final FXContactDao<FXContact> fXContactDao) {
        super(injector, entityClass, fXUserDao);
        this.fXHealthApproachDao = fXHealthApproachDao;
        this.fXContactDao = fXContactDao;
    }

    /**
     * Dependency-injected constructor
     * @param injector the Guice {@link Injector}
     * @param fXUserDao the {@link FXUserDao}
     * @param fXHealthApproachDao the {@link FXHealthApproachDao}
     * @param fXContactDao the {@link FXContactDao}
     */
    @Inject
    public FXSubContactDaoImpl(final Injector injector, final FXUserDao<FXUser> fXUserDao, final FXHealthApproachDao<FXHealthApproach> fXHealthApproachDao, final FXContactDao<FXContact> fXContactDao) {
        // Raw cast, because FXSubContact.class cannot be typed as Class<T>.
        this(injector, (Class) FXSubContact.class, fXUserDao, fXHealthApproachDao, fXContactDao);
    }

    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);

        // healthApproach
        FXHealthApproach healthApproachAttached = attachedEntity.getHealthApproach();
        if (healthApproachAttached == null) {
            detachedEntity.setHealthApproach(null);
        }
        else {
            FXHealthApproach healthApproachDetached = fXHealthApproachDao.getDetached(healthApproachAttached);
            // Adds to the collection returned by the getter, without a contains check, before the
            // link is set on the detached entity.
            healthApproachDetached.getSubContacts().add(detachedEntity);
            detachedEntity.setHealthApproach(healthApproachDetached);
        }

        // contact
        FXContact contactAttached = attachedEntity.getContact();
        if (contactAttached == null) {
            detachedEntity.setContact(null);
        }
        else {
            FXContact contactDetached = fXContactDao.getDetached(contactAttached);
            List<FXSubContact> subContacts = contactDetached.getSubContacts();
            // When no equal element is present, the entity is appended to a copied list. When one
            // is, only its revisions are swapped out.
            if (!subContacts.contains(detachedEntity)) {
                // add missing element to the detached container
                List<FXSubContact> newSubContacts = new ArrayList<>(subContacts);
                newSubContacts.add(detachedEntity);
                contactDetached.setSubContacts(newSubContacts);
            }
            else {
                // check for revisions
                if (!Revisions.of(detachedEntity).in(subContacts).isEmpty()) {
                    // replace with revised version
                    List<FXSubContact> revisions = Revisions.of(detachedEntity).in(subContacts);
                    // Example: with [a, b, c], where Revisions reports b, the new list is [a, c,
                    // d] with d as the detached entity. Removing before adding puts the current
                    // instance at the end. If Revisions reports nothing, the list is left
                    // unchanged.
                    List<FXSubContact> newSubContacts = new ArrayList<>(subContacts);
                    newSubContacts.removeAll(revisions);
                    newSubContacts.add(detachedEntity);
                    contactDetached.setSubContacts(newSubContacts);
                }
            }
            detachedEntity.setContact(contactDetached);
        }
    }

    @Override
    protected void attachNested(final T attachedEntity, final T detachedEntity) {
        super.attachNested(attachedEntity, detachedEntity);

        // healthApproach
        Long healthApproachID = detachedEntity.getHealthApproachID();
        // A found ID wins. If the lookup gives null, the health approach is set to null and the
        // nested object is ignored.
        if (healthApproachID != null) {
            FXHealthApproach healthApproachAttached = fXHealthApproachDao.findById(healthApproachID);
            attachedEntity.setHealthApproach(healthApproachAttached);
        }
        else {
            FXHealthApproach healthApproachDetached = detachedEntity.getHealthApproach();
            if (healthApproachDetached != null) {
                FXHealthApproach healthApproachAttached = fXHealthApproachDao.getAttached(healthApproachDetached);
                attachedEntity.setHealthApproach(healthApproachAttached);
            }
            else {
                attachedEntity.setHealthApproach(null);
            }
        }

        // contact
        Long contactID = detachedEntity.getContactID();
        // Unlike the health-approach branch, a contact ID that findById cannot resolve falls back
        // to attaching the nested detached contact, if one exists.
        if (contactID != null) {
            FXContact contactAttached = fXContactDao.findById(contactID);
            if (contactAttached == null) {
                FXContact contactDetached = detachedEntity.getContact();
                if (contactDetached != null) {
                    contactAttached = fXContactDao.getAttached(contactDetached);
                }
            }
            // Can still set null when the ID is unresolved and no nested contact is present.
            attachedEntity.setContact(contactAttached);
        }
        else {
            FXContact contactDetached = detachedEntity.getContact();
            if (contactDetached != null) {
                FXContact contactAttached = fXContactDao.getAttached(contactDetached);
                attachedEntity.setContact(contactAttached);
            }
            else {
                attachedEntity.setContact(null);
            }
        }
    }

}
