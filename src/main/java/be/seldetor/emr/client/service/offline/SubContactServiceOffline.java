/*
 * Implements the sub-contact service against the local database for offline mode, as a
 * context-scoped service. Reads delegate to SubContactDao and return detached copies. Writes run
 * processBeforeAttach and setUserData, persist through the DAO in a transaction, and detach the
 * result. They then register the change with the SynchronisationService, along with a REST path
 * built from configuration keys and id placeholders. Update and delete both store a new state
 * through updatePreviousRevisions and resetIDs; delete outdates the item first, and both sync as
 * PUT. Cache operations throw UnsupportedOfflineException.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.ContactDao;
import be.seldetor.emr.client.dao.SubContactDao;
import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.impl.SubContactServiceBase;
import be.seldetor.emr.client.sync.HttpRequestType;
import be.seldetor.emr.client.sync.PathReplacementTuple;
import be.seldetor.emr.client.sync.service.SynchronisationService;
import be.seldetor.emr.client.utils.CRUDLogger;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXRecordItem;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

@ContextScoped
public class SubContactServiceOffline extends SubContactServiceBase {

    /**
     * Receives each written sub-contact with its REST path, HTTP method and placeholder tuples.
     */
    protected final SynchronisationService synchronisationService;
    protected final SubContactDao subContactDao;
    protected final ContactDao contactDao;

    /**
     * Injected through this constructor; the contact sync strategy and access manager are passed
     * only to the base class.
     */
    @Inject
    public SubContactServiceOffline(final Injector injector, final SyncAndDetachStrategy<FXSubContact> syncAndDetachStrategy, final LocalContext context, final SyncAndDetachStrategy<FXContact> contactSyncAndDetachStrategy, final SynchronisationService synchronisationService, final SubContactDao subContactDao, final ContactDao contactDao, AccessManager accessManager) {
        super(injector, syncAndDetachStrategy, context, contactSyncAndDetachStrategy, accessManager);
        this.synchronisationService = synchronisationService;
        this.subContactDao = subContactDao;
        this.contactDao = contactDao;

        // Sets the placeholder and configuration keys held by the base class. The write methods
        // below name the same index and item keys directly rather than reading these back.
        setItemPlaceholder("(subContactId)");
        setIndexURI("rest.endpoint.patient.subcontact.index");
        setItemURI("rest.endpoint.patient.subcontact");
        setAllURI("rest.endpoint.patient.subcontacts.all");
        setAllRevisionsURI("rest.endpoint.patient.subcontacts.allRevisions");
        setFindByIdsURI("rest.endpoint.patient.subcontact.findByIds");
    }

    @Override
    public FXSubContact create(final FXSubContact subContact) {
        CRUDLogger.getInstance().logCreate(this, subContact);
        final FXContact contact = subContact.getContact();
        // A sub-contact without a contact fails here with NullPointerException; the patient is
        // needed for the path placeholder.
        final FXPatient patient = contact.getPatient();
        assert patient != null;

        FXSubContact processedSubContact = processBeforeAttach(subContact);
        setUserData(processedSubContact);

        // Attach and persist run in one transaction on the DAO's entity manager, and the managed
        // result is detached afterwards so the caller never holds it.
        FXSubContact attachedSubContact = transactional(subContactDao.getEntityMgr(), new Callable<FXSubContact>() {
            @Override
            public FXSubContact call() {
                return subContactDao.persist(subContactDao.attach(processedSubContact));
            }
        });

        FXSubContact detachedSubContact = detach(attachedSubContact);


        Set<PathReplacementTuple> pathReplacementTuples = new HashSet<>();
        // A new sub-contact is posted to the index path, which carries only the caregiver and
        // patient placeholders. The set collects any tuples getIdPlaceholder adds and travels with
        // the request.
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.subcontact.index", getIdPlaceholder(context.getOnBehalfof(), pathReplacementTuples, "(caregiverId)"), getIdPlaceholder(patient, pathReplacementTuples, "(patientId)"));
        synchronisationService.add(processedSubContact, attachedSubContact, wsPath, HttpRequestType.POST, pathReplacementTuples);
        return detachedSubContact;
    }

    @Override
    public FXSubContact update(final FXSubContact subContact) {
        CRUDLogger.getInstance().logUpdate(this, subContact);
        final FXContact contact = subContact.getContact();
        final FXPatient patient = contact.getPatient();
        assert patient != null;


        FXSubContact processedSubContact = processBeforeAttach(subContact);
        setUserData(processedSubContact);

        FXSubContact attachedSubContact = transactional(subContactDao.getEntityMgr(), new Callable<FXSubContact>() {
            @Override
            public FXSubContact call() {
                // Runs in the same transaction as the persist of the processed sub-contact, which
                // passes through resetIDs first, so previous revisions and the new state are
                // written together.
                subContactDao.updatePreviousRevisions(processedSubContact);
                return subContactDao.persist(subContactDao.attach(resetIDs(processedSubContact)));
            }
        });

        FXSubContact detachedSubContact = detach(attachedSubContact);

        Set<PathReplacementTuple> pathReplacementTuples = new HashSet<>();
        // The item path also carries the sub-contact's own id placeholder, taken from the caller's
        // object.
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.subcontact", getIdPlaceholder(context.getOnBehalfof(), pathReplacementTuples, "(caregiverId)"), getIdPlaceholder(patient, pathReplacementTuples, "(patientId)"), getIdPlaceholder(subContact, pathReplacementTuples, "(subContactId)"));
        synchronisationService.add(processedSubContact, attachedSubContact, wsPath, HttpRequestType.PUT, pathReplacementTuples);
        return detachedSubContact;
    }

    @Override
    public FXSubContact delete(final FXSubContact subContact) {
        CRUDLogger.getInstance().logDelete(this, subContact);
        final FXContact contact = subContact.getContact();
        final FXPatient patient = contact.getPatient();
        assert patient != null;


        FXSubContact processedSubContact = processBeforeAttach(subContact);
        setUserData(processedSubContact);
        // outdate marks the processed sub-contact before saving, so a delete is stored as an
        // outdated revision through the same steps as update.
        outdate(processedSubContact);

        FXSubContact attachedSubContact = transactional(subContactDao.getEntityMgr(), new Callable<FXSubContact>() {
            @Override
            public FXSubContact call() {
                subContactDao.updatePreviousRevisions(subContact);
                return subContactDao.persist(subContactDao.attach(resetIDs(processedSubContact)));
            }
        });

        FXSubContact detachedSubContact = detach(attachedSubContact);

        Set<PathReplacementTuple> pathReplacementTuples = new HashSet<>();
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.subcontact", getIdPlaceholder(context.getOnBehalfof(), pathReplacementTuples, "(caregiverId)"), getIdPlaceholder(patient, pathReplacementTuples, "(patientId)"), getIdPlaceholder(subContact, pathReplacementTuples, "(subContactId)"));
        // Deletes are synced as a PUT of the outdated sub-contact rather than as a DELETE request.
        synchronisationService.add(processedSubContact, attachedSubContact, wsPath, HttpRequestType.PUT, pathReplacementTuples);
        return detachedSubContact;
    }

    @Override
    public FXSubContact findById(final FXPatient patient, final Long id) {
        // The patient argument is ignored; only the id is used.
        return detach(subContactDao.findById(id));
    }

    @Override
    public List<FXSubContact> findByIds(final FXPatient patient, final Collection<Long> ids) {
        return detach(subContactDao.findByIds(ids));
    }

    @Override
    public FXSubContact findCachedById(final FXPatient patient, final Long id) {
        // No cache exists offline, so this and both cache methods throw without reaching the DAO.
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
    public List<FXSubContact> findByPatient(final FXPatient patient) {
        return detach(subContactDao.findByPatient(patient));
    }

    @Override
    public List<FXSubContact> findAllRevisionsByPatient(final FXPatient patient) {
        return detach(subContactDao.findAllRevisionsByPatient(patient));
    }

    @Override
    public List<FXSubContact> findByHealthApproach(final FXHealthApproach healthApproach) {
        return detach(subContactDao.findByHealthApproach(healthApproach));
    }

    @Override
    public FXSubContact findByIndex(final FXPatient patient, final int index) {
        // A negative index returns null without querying. Otherwise the DAO picks among the
        // patient's visible sub-contacts, and its result is detached.
        if (index < 0) {
            return null;
        }
        return detach(subContactDao.findVisibleByPatientAndIndex(patient, index));
    }

    @Override
    public Long getCountByPatient(final FXPatient patient) {
        // The count is returned as the DAO gives it, with nothing detached.
        return subContactDao.getCount(patient);
    }

    @Override
    public FXSubContact findCurrent(final FXSubContact subContact) {
        // The given sub-contact is mapped to its attached instance so the DAO can look up the
        // current revision. A null result means none was found and is returned without a detach.
        FXSubContact attachedSubContact = subContactDao.getAttached(subContact);
        FXSubContact current = subContactDao.findCurrent(attachedSubContact);
        if (current != null) {
            return detach(current);
        }
        return null;

    }

    @Override
    public List<FXSubContact> createAll(final FXPatient patient, final List<FXSubContact> subContacts) {
        // Creates the sub-contacts one by one, each in its own transaction. Unlike the item
        // service's batch create, the patient argument is not checked against them. An empty list
        // gives an empty result.
        List<FXSubContact> createdSubContacts = new ArrayList<>();
        for (FXSubContact subContact : subContacts) {
            createdSubContacts.add(create(subContact));
        }
        return createdSubContacts;
    }

    @Override
    public boolean isDirty(final FXSubContact subContact) {
        // A local id of 0 counts as dirty without a lookup. For example, local id 0 gives true;
        // local id 5 with no stored row gives true; local id 5 with a row lets hasChanged decide.
        if (subContact.getLocalId() == 0) {
            return true;
        }
        FXSubContact persistentSubContact = subContactDao.findByLocalId(subContact.getLocalId());
        return persistentSubContact == null || subContact.hasChanged(persistentSubContact);
    }

    @Override
    protected void setUserData(final FXRecordItem recordItem) {
        // Base user data is set first; the language is filled from the user's language only when
        // the sub-contact has none, so an explicit language is kept.
        super.setUserData(recordItem);
        if (recordItem instanceof FXSubContact) {
            FXSubContact subContact = FXSubContact.class.cast(recordItem);
            if (subContact.getLanguage() == null) {
                subContact.setLanguage(context.getUserLanguage());
            }
        }
    }
}
