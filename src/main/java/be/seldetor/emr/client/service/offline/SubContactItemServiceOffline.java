/*
 * Provides the offline, local-database implementation of the sub-contact item service, generic
 * over the concrete item type T. Reads go straight to the SubContactItemDao and return detached
 * copies, so callers never hold entities managed by the DAO's entity manager. Writes follow one
 * fixed sequence: processBeforeAttach, setUserData, a transactional attach-and-persist through the
 * DAO, detach, and finally registration with the SynchronisationService. That registration carries
 * a REST path with id placeholders. The URI keys and item placeholder in those paths come from the
 * inherited getIndexURI, getItemURI and getItemPlaceholder. Cached lookups throw
 * UnsupportedOfflineException.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.SubContactItemDao;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.impl.SubContactItemServiceBase;
import be.seldetor.emr.client.sync.HttpRequestType;
import be.seldetor.emr.client.sync.PathReplacementTuple;
import be.seldetor.emr.client.sync.service.SynchronisationService;
import be.seldetor.emr.client.utils.CRUDLogger;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXRecordItem;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class SubContactItemServiceOffline<T extends FXSubContactItem> extends SubContactItemServiceBase<T> {

    /**
     * Receives each written item together with the REST path, HTTP method and placeholder tuples
     * built for it.
     */
    protected final SynchronisationService synchronisationService;
    /**
     * Local store for items of type T; all reads and the transactional writes go through it and
     * its entity manager.
     */
    protected final SubContactItemDao<T> subContactItemDao;

    public SubContactItemServiceOffline(final Injector injector, final SyncAndDetachStrategy<T> syncAndDetachStrategy, final SynchronisationService synchronisationService, final LocalContext context, final SubContactItemDao<T> subContactItemDao) {
        super(injector, syncAndDetachStrategy, context);
        this.synchronisationService = synchronisationService;
        this.subContactItemDao = subContactItemDao;
    }

    @Override
    public T refresh(final FXPatient patient, final T recordItem) {
        // The argument may be a detached copy, so the DAO's attached instance is fetched first and
        // refreshed from the store. The caller gets a new detached copy. The patient argument is
        // not used.
        T attachedSubContactItem = subContactItemDao.getAttached(recordItem);
        subContactItemDao.refresh(attachedSubContactItem);
        return detach(attachedSubContactItem);
    }

    @Override
    public List<T> findByPatient(final FXPatient patient) {
        // Patient filtering happens in the DAO; the list is detached as a whole before returning,
        // so no managed entity escapes the service.
        List<T> attachedItems = subContactItemDao.findByPatient(patient);
        return detach(attachedItems);
    }

    @Override
    public List<T> findByPatientWithConf(final FXPatient patient, final ConfidentialityType... confidentialityTypes) {
        List<T> attachedItems = subContactItemDao.findByPatientWithConf(patient, confidentialityTypes);
        return detach(attachedItems);
    }

    @Override
    public List<T> findByPatientWithConf(final FXPatient patient, final StatusType status, final ConfidentialityType... confidentialityTypes) {
        // The three findByPatientWithConf overloads differ only in the status filter they pass on:
        // none, one status, or a list of statuses. The confidentiality varargs go to the DAO
        // unchanged.
        List<T> attachedItems = subContactItemDao.findByPatientWithConf(patient, status, confidentialityTypes);
        return detach(attachedItems);
    }

    @Override
    public List<T> findByPatientWithConf(final FXPatient patient, final List<StatusType> statuses, final ConfidentialityType... confidentialityTypes) {
        List<T> attachedItems = subContactItemDao.findByPatientWithConf(patient, statuses, confidentialityTypes);
        return detach(attachedItems);
    }

    @Override
    public List<T> findAllRevisionsByPatient(final FXPatient patient) {
        // Asks the DAO for all revisions of the patient's items rather than the set findByPatient
        // returns.
        List<T> attachedItems = subContactItemDao.findAllRevisionsByPatient(patient);
        return detach(attachedItems);
    }

    @Override
    public List<T> findBySubContact(final FXSubContact subContact) {
        // The patient is read only for the assertion below; the lookup uses the sub-contact alone.
        // A sub-contact without a contact throws NullPointerException here even when assertions
        // are disabled.
        final FXPatient patient = subContact.getContact().getPatient();
        assert patient != null;
        List<T> attachedItems = subContactItemDao.findBySubContact(subContact);
        return detach(attachedItems);
    }


    @Override
    public T findById(final FXPatient patient, final Long id) {
        // The patient argument is ignored; the id alone selects the row.
        return detach(subContactItemDao.findById(id));
    }

    @Override
    public List<T> findByIds(final FXPatient patient, final Collection<Long> ids) {
        return detach(subContactItemDao.findByIds(ids));
    }

    @Override
    public T findCachedById(final FXPatient patient, final Long id) {
        // There is no cache in offline mode, so all three cache methods throw
        // UnsupportedOfflineException without touching the DAO.
        throw new UnsupportedOfflineException();
    }

    @Override
    public void cacheById(final FXPatient patient, final Long id) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public void cacheByIds(final FXPatient patient, final Set<Long> id) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public T create(final T subContactItem) {
        // Logging comes first, so the attempt is recorded even if an assertion or the persist
        // below fails.
        CRUDLogger.getInstance().logCreate(this, subContactItem);
        final FXPatient patient = subContactItem.getPatient();
        assert patient != null;
        // Only new items may be created; an item that already has an id trips this assertion when
        // assertions are enabled.
        assert subContactItem.getId() == null;

        // Processing and user data are applied to the item that will be stored and synced.
        // setUserData must run before the persist so the stored row already carries the filled-in
        // language.
        T processedItem = processBeforeAttach(subContactItem);
        setUserData(processedItem);

        // Attach and persist run inside one transaction on the DAO's entity manager; the managed
        // result is detached only after the transaction returns.
        T attachedItem = transactional(subContactItemDao.getEntityMgr(), () -> subContactItemDao.persist(subContactItemDao.attach(processedItem)));

        T detachedItem = detach(attachedItem);

        Set<PathReplacementTuple> pathReplacementTuples = new HashSet<>();
        // The index path is built from the caregiver the user acts on behalf of and the item's
        // patient. Each getIdPlaceholder call can add a tuple to the set, and the same set goes to
        // the synchronisation service with the path.
        String wsPath = buildIndexPath(subContactItem, pathReplacementTuples);
        assert wsPath != null;
        // A POST to the index path registers the new item; the processed item and the attached
        // entity are both handed over, while the caller receives the detached copy.
        synchronisationService.add(processedItem, attachedItem, wsPath, HttpRequestType.POST, pathReplacementTuples);

        return detachedItem;
    }

    @Override
    public List<T> create(final FXPatient patient, final List<T> subContactItems) {
        // Every item is checked against the patient before any is written, so a mismatch throws
        // IllegalArgumentException with nothing persisted. Each item then goes through create in
        // its own transaction, so a failure partway leaves the earlier items stored and registered
        // for sync. An empty list returns an empty list.
        checkPatientId(patient, subContactItems);

        List<T> createdEntries = new ArrayList<>();

        for (T subContactItem : subContactItems) {
            createdEntries.add(create(subContactItem));
        }

        return createdEntries;
    }

    @Override
    public T update(final T subContactItem) {
        CRUDLogger.getInstance().logUpdate(this, subContactItem);
        final FXPatient patient = subContactItem.getPatient();
        assert patient != null;


        T processedItem = processBeforeAttach(subContactItem);
        setUserData(processedItem);

        T attachedItem = transactional(subContactItemDao.getEntityMgr(), () -> {
            // Previous revisions are updated and the processed item, passed through resetIDs, is
            // attached and persisted in the same transaction.
            subContactItemDao.updatePreviousRevisions(processedItem);
            return subContactItemDao.persist(subContactItemDao.attach(resetIDs(processedItem)));
        });

        T detachedItem = detach(attachedItem);

        Set<PathReplacementTuple> pathReplacementTuples = new HashSet<>();
        // The item path adds the item's own id placeholder after the caregiver and patient
        // placeholders. That id is taken from the caller's item rather than the processed one.
        String wsPath = Configuration.getPropertyWithContext(getItemURI(), getIdPlaceholder(context.getOnBehalfof(), pathReplacementTuples, "(caregiverId)"), getIdPlaceholder(patient, pathReplacementTuples, "(patientId)"), getIdPlaceholder(subContactItem, pathReplacementTuples, getItemPlaceholder()));
        assert wsPath != null;

        // Sent as PUT on the item path, unlike create, which POSTs to the index path.
        synchronisationService.add(processedItem, attachedItem, wsPath, HttpRequestType.PUT, pathReplacementTuples);

        return detachedItem;
    }

    @Override
    public List<T> update(final FXPatient patient, final List<T> subContactItems) {
        checkPatientId(patient, subContactItems);

        List<T> updatedSubContactItems = new ArrayList<>();
        for (T subContactItem : subContactItems) {
            updatedSubContactItems.add(update(subContactItem));
        }
        return updatedSubContactItems;
    }


    @Override
    public T delete(final T subContactItem) {
        CRUDLogger.getInstance().logDelete(this, subContactItem);
        final FXPatient patient = subContactItem.getPatient();
        assert patient != null;


        T processedItem = processBeforeAttach(subContactItem);
        setUserData(processedItem);
        // A deletion is stored as an outdated revision: outdate marks the processed item, which
        // then goes through the same revision steps as update.
        outdate(processedItem);

        T attachedItem = transactional(subContactItemDao.getEntityMgr(), () -> {
            subContactItemDao.updatePreviousRevisions(processedItem);
            return subContactItemDao.persist(subContactItemDao.attach(resetIDs(processedItem)));
        });

        T detachedItem = detach(attachedItem);

        Set<PathReplacementTuple> pathReplacementTuples = new HashSet<>();
        String wsPath = Configuration.getPropertyWithContext(getItemURI(), getIdPlaceholder(context.getOnBehalfof(), pathReplacementTuples, "(caregiverId)"), getIdPlaceholder(patient, pathReplacementTuples, "(patientId)"), getIdPlaceholder(subContactItem, pathReplacementTuples, getItemPlaceholder()));
        assert wsPath != null;

        // A delete reaches the synchronisation service as a PUT of the outdated item, not as a
        // DELETE request.
        synchronisationService.add(processedItem, attachedItem, wsPath, HttpRequestType.PUT, pathReplacementTuples);

        return detachedItem;
    }

    @Override
    public List<T> delete(final FXPatient patient, final List<T> subContactItems) {
        // Follows the batch create pattern: the patient check covers the whole list first, then
        // each item is deleted in its own transaction.
        checkPatientId(patient, subContactItems);

        List<T> deletedSubContactItems = new ArrayList<>();
        for (T subContactItem : subContactItems) {
            deletedSubContactItems.add(delete(subContactItem));
        }
        return deletedSubContactItems;
    }

    /**
     * Used by create; the path depends only on the caregiver and patient, since a new item has no
     * id of its own yet.
     */
    protected String buildIndexPath(T subContactItem, Set<PathReplacementTuple> pathReplacementTuples) {
        return Configuration.getPropertyWithContext(getIndexURI(), getIdPlaceholder(context.getOnBehalfof(), pathReplacementTuples, "(caregiverId)"), getIdPlaceholder(subContactItem.getPatient(), pathReplacementTuples, "(patientId)"));
    }

    @Override
    protected void setUserData(final FXRecordItem recordItem) {
        // The base class's user data is set first. The language is filled in only when it is null,
        // so a language the caller chose is kept.
        super.setUserData(recordItem);
        if (recordItem instanceof FXSubContactItem) {
            FXSubContactItem subContactItem = FXSubContactItem.class.cast(recordItem);
            if (subContactItem.getLanguage() == null) {
                subContactItem.setLanguage(context.getUserLanguage());
            }
        }
    }

    private void checkPatientId(FXPatient patient, List<T> subContactItems) {
        for (T subContactItem : subContactItems) {
            // Compares each item's patient local id with the given patient's; the first mismatch
            // stops the loop and throws.
            if (patient.getLocalId() != subContactItem.getPatient().getLocalId()) {
                throw new IllegalArgumentException("Wrong patient linked to %s, expected %s".formatted(subContactItem, patient));
            }
        }
    }
}
