/*
 * Shared base for items that belong to a set of sub-contacts, converting that many-to-many set
 * between attached and detached forms. It layers on top of the patient-record-item DAO, whose
 * steps run first. Detaching registers the detached item on every detached sub-contact. Attaching
 * resolves sub-contacts by ID where it can and attaches the rest from the detached objects.
 * Concrete subclasses supply the entity class.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXPatientDao;
import be.seldetor.emr.dto.javafx.dao.FXSubContactDao;
import be.seldetor.emr.dto.javafx.dao.FXSubContactItemDao;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;

import com.google.inject.Injector;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * DAO class for {@link FXSubContactItem}
 */
public abstract class FXSubContactItemDaoImpl<T extends FXSubContactItem> extends FXPatientRecordItemDaoImpl<T> implements FXSubContactItemDao<T> {

    /**
     * Converts each sub-contact in the set in both directions.
     */
    protected final FXSubContactDao<FXSubContact> fXSubContactDao;

    public FXSubContactItemDaoImpl(final Injector injector, final Class<T> entityClass, final FXUserDao<FXUser> fXUserDao, final FXPatientDao<FXPatient> fXPatientDao, final FXSubContactDao<FXSubContact> fXSubContactDao) {
        super(injector, entityClass, fXUserDao, fXPatientDao);
        this.fXSubContactDao = fXSubContactDao;
    }

    /**
     * Assumes getSubContacts never returns null, since size() is called on it directly. An empty
     * set produces an empty detached set.
     */
    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);

        // subContacts
        Set<FXSubContact> subContactsAttached = attachedEntity.getSubContacts();
        // LinkedHashSet keeps the attached set's iteration order in the detached copy.
        Set<FXSubContact> subContactsDetached = new LinkedHashSet<>(subContactsAttached.size());
        for (FXSubContact valueAttached : subContactsAttached) {
            FXSubContact valueDetached = fXSubContactDao.getDetached(valueAttached);
            // update the other side of the relationship as well
            valueDetached.getSubContactItems().add(detachedEntity);
            subContactsDetached.add(valueDetached);
        }
        detachedEntity.setSubContacts(subContactsDetached);
    }

    @Override
    protected void attachNested(final T attachedEntity, final T detachedEntity) {
        super.attachNested(attachedEntity, detachedEntity);

        // subContacts
        Set<Long> subContactsIDs = detachedEntity.getSubContactsIDs();
        // With IDs present, lookup by ID is the main path, and detached objects are attached only
        // for what the IDs could not resolve.
        if (!subContactsIDs.isEmpty()) {
            Set<FXSubContact> subContactsDB = new LinkedHashSet<>(subContactsIDs.size());
            Set<Long> unresolvedIds = new HashSet<>();
            for (Long id : subContactsIDs) {
                // Null IDs are skipped, so they end up neither resolved nor in unresolvedIds.
                if (id == null) {
                    continue;
                }
                FXSubContact value = fXSubContactDao.findById(id);
                if (value != null) {
                    subContactsDB.add(value);
                }
                else {
                    unresolvedIds.add(id);
                }
            }
            // Example: IDs {1, 2} where 1 is found and 2 is not, with detached x(id 2), y(id null)
            // and z(id 1). The result holds the found 1, attached x and attached y. z is skipped
            // because its ID already resolved.
            for (FXSubContact valueDetached : detachedEntity.getSubContacts()) {
                if (valueDetached.getId() == null || unresolvedIds.contains(valueDetached.getId())) {
                    // attach elements that could not be found by id
                    subContactsDB.add(fXSubContactDao.getAttached(valueDetached));
                }
            }
            // The attached set is replaced as a whole, so sub-contacts not reached by either path
            // are dropped.
            attachedEntity.setSubContacts(subContactsDB);
        }
        else {
            // With no IDs, every detached sub-contact is attached one by one, keeping its order.
            Set<FXSubContact> subContactsDetached = detachedEntity.getSubContacts();
            Set<FXSubContact> subContactsAttached = new LinkedHashSet<>(subContactsDetached.size());
            for (FXSubContact valueDetached : subContactsDetached) {
                FXSubContact valueAttached = fXSubContactDao.getAttached(valueDetached);
                subContactsAttached.add(valueAttached);
            }
            attachedEntity.setSubContacts(subContactsAttached);
        }
    }

}
