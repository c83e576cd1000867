/*
 * Manages a patient's contact persons in the local database and queues each change for the REST
 * backend. Every write runs the same steps. processBeforeAttach turns lookups into codes and ids,
 * then setUserData runs, then the item is attached and persisted in a transaction on the DAO's
 * entity manager, and the detached copy is returned. Each write also builds a REST path from the
 * configuration keys registered in the constructor, filling caregiver, patient and item
 * placeholders. It hands that path, its replacement tuples, the processed and attached items and
 * an HTTP verb to SynchronisationService. Reads query ContactPersonDao and return detached
 * results, and processAfterDetach rebuilds lookups, the GMR type and the linked-to-patient flag.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.ContactPersonDao;
import be.seldetor.emr.client.dao.PatientDao;
import be.seldetor.emr.client.dao.PersonDao;
import be.seldetor.emr.client.dao.UserDao;
import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.ContactPersonService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.PersonService;
import be.seldetor.emr.client.service.SubContactService;
import be.seldetor.emr.client.sync.HttpRequestType;
import be.seldetor.emr.client.sync.PathReplacementTuple;
import be.seldetor.emr.client.sync.service.SynchronisationService;
import be.seldetor.emr.client.utils.CRUDLogger;
import be.seldetor.emr.client.utils.FXPersonUtility;
import be.seldetor.emr.common.enums.medical.GMRType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.medical.TherapeuticLinkType;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.common.lookup.Relation;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.UserType;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.apache.commons.collections.CollectionUtils;

@ContextScoped
public class ContactPersonServiceOffline extends SubContactItemServiceOffline<FXContactPerson> implements ContactPersonService {

    /**
     * This is the same DAO instance passed to the superclass constructor. This class uses it for
     * the contact-person specific queries and for the delete transaction.
     */
    protected final ContactPersonDao contactPersonDao;
    protected final LookupService lookupService;
    protected final UserDao userDao;
    protected final PatientDao patientDao;
    protected final PersonService personService;
    protected final PersonDao personDao;
    protected final SubContactService subContactService;

    /**
     * Besides storing collaborators, the constructor registers the configuration keys of the REST
     * endpoints. The item placeholder "(contactPersonId)" is the token that update and delete fill
     * with the contact person's id when they build their paths.
     */
    @Inject
    public ContactPersonServiceOffline(final Injector injector, final SyncAndDetachStrategy<FXContactPerson> syncAndDetachStrategy, final SynchronisationService synchronisationService, final LocalContext context, final ContactPersonDao contactPersonDao, final LookupService lookupService, final UserDao userDao,
            final PatientDao patientDao, final PersonService personService, final PersonDao personDao, final SubContactService subContactService) {
        super(injector, syncAndDetachStrategy, synchronisationService, context, contactPersonDao);
        this.contactPersonDao = contactPersonDao;
        this.userDao = userDao;
        this.patientDao = patientDao;
        this.personService = personService;
        this.personDao = personDao;
        this.lookupService = lookupService;
        this.subContactService = subContactService;

        setIndexURI("rest.endpoint.patient.contactperson.index");
        setItemURI("rest.endpoint.patient.contactperson");
        setAllURI("rest.endpoint.patient.contactperson.all");
        setAllRevisionsURI("rest.endpoint.patient.contactperson.allRevisions");
        setSubContactURI("rest.endpoint.patient.contactperson.subcontact");
        setFindByIdsURI("rest.endpoint.patient.contactperson.findByIds");
        setItemPlaceholder("(contactPersonId)");
    }

    @Override
    public FXContactPerson create(final FXContactPerson contactPerson) {
        CRUDLogger.getInstance().logCreate(this, contactPerson);
        final FXPatient patient = contactPerson.getPatient();
        // This is checked only when assertions are enabled. The patient is needed to fill the
        // "(patientId)" placeholder of the sync path below.
        assert patient != null;

        // Conversion and user data are applied before the transaction. The same processed object
        // is then both persisted and passed to the sync queue.
        final FXContactPerson processedItem = processBeforeAttach(contactPerson);
        setUserData(processedItem);

        // attach and store in database
        final FXContactPerson attachedItem = transactional(subContactItemDao.getEntityMgr(), new Callable<FXContactPerson>() {
            @Override
            public FXContactPerson call() {
                return subContactItemDao.persist(subContactItemDao.attach(processedItem));
            }
        });

        // detach and process before sending to the client
        final FXContactPerson detachedItem = detach(attachedItem);

        // create webservice request
        Set<PathReplacementTuple> pathReplacementTuples = new HashSet<>();
        // The index URI takes a caregiver placeholder, filled from the user the context acts on
        // behalf of, and a patient placeholder. Each getIdPlaceholder call also adds to
        // pathReplacementTuples, which travel with the path into the sync queue.
        String wsPath = Configuration.getPropertyWithContext(getIndexURI(), getIdPlaceholder(context.getOnBehalfof(), pathReplacementTuples, "(caregiverId)"), getIdPlaceholder(patient, pathReplacementTuples, "(patientId)"));
        assert wsPath != null;

        // The creation is queued as a POST to the collection path. The caller gets the detached
        // copy, not the attached entity.
        synchronisationService.add(processedItem, attachedItem, wsPath, HttpRequestType.POST, pathReplacementTuples);
        return detachedItem;
    }

    @Override
    public FXContactPerson update(final FXContactPerson contactPerson) {
        CRUDLogger.getInstance().logUpdate(this, contactPerson);
        final FXPatient patient = contactPerson.getPatient();
        assert patient != null;

        final FXContactPerson processedItem = processBeforeAttach(contactPerson);
        setUserData(processedItem);

        // update revisions and attach
        final FXContactPerson attachedItem = transactional(subContactItemDao.getEntityMgr(), new Callable<FXContactPerson>() {
            @Override
            public FXContactPerson call() {
                // Previous revisions are updated first. The processed item is then attached after
                // resetIDs and persisted within the same transactional call.
                subContactItemDao.updatePreviousRevisions(processedItem);
                return subContactItemDao.persist(subContactItemDao.attach(resetIDs(processedItem)));
            }
        });

        // detach and process before sending to the client
        final FXContactPerson detachedItem = detach(attachedItem);

        // create webservice request
        Set<PathReplacementTuple> pathReplacementTuples = new HashSet<>();
        // Unlike create, this uses the item URI. The item placeholder is filled from the
        // contactPerson argument as the caller passed it, not from the processed copy.
        String wsPath = Configuration.getPropertyWithContext(getItemURI(), getIdPlaceholder(context.getOnBehalfof(), pathReplacementTuples, "(caregiverId)"), getIdPlaceholder(patient, pathReplacementTuples, "(patientId)"), getIdPlaceholder(contactPerson, pathReplacementTuples, getItemPlaceholder()));
        assert wsPath != null;

        synchronisationService.add(processedItem, attachedItem, wsPath, HttpRequestType.PUT, pathReplacementTuples);
        return detachedItem;
    }

    @Override
    public FXContactPerson delete(final FXContactPerson contactPerson) {
        CRUDLogger.getInstance().logDelete(this, contactPerson);
        final FXPatient patient = contactPerson.getPatient();
        assert patient != null;

        final FXContactPerson processedItem = processBeforeAttach(contactPerson);
        setUserData(processedItem);

        // mark as outdated
        outdate(processedItem);

        // update revisions and attach
        final FXContactPerson attachedItem = transactional(subContactItemDao.getEntityMgr(), new Callable<FXContactPerson>() {
            @Override
            public FXContactPerson call() {
                contactPersonDao.updatePreviousRevisions(processedItem);
                return contactPersonDao.persist(contactPersonDao.attach(resetIDs(processedItem)));
            }
        });

        // detach and process before sending to the client
        final FXContactPerson detachedItem = detach(attachedItem);

        // create webservice request
        Set<PathReplacementTuple> pathReplacementTuples = new HashSet<>();
        String wsPath = Configuration.getPropertyWithContext(getItemURI(), getIdPlaceholder(context.getOnBehalfof(), pathReplacementTuples, "(caregiverId)"), getIdPlaceholder(patient, pathReplacementTuples, "(patientId)"), getIdPlaceholder(contactPerson, pathReplacementTuples, getItemPlaceholder()));
        assert wsPath != null;

        // A delete is queued as a PUT of the outdated item to the item path, not as an HTTP
        // DELETE.
        synchronisationService.add(processedItem, attachedItem, wsPath, HttpRequestType.PUT, pathReplacementTuples);
        return detachedItem;
    }

    @Override
    public List<FXContactPerson> findByINSS(final FXPatient patient, final String inss) {
        // As in every finder here, DAO results are detached before they are returned.
        final List<FXContactPerson> attachedItems = contactPersonDao.findForPatientByINSS(patient, inss);
        return detach(attachedItems);
    }

    @Override
    public List<FXContactPerson> findByNIHII(final FXPatient patient, final String nihii) {
        final List<FXContactPerson> attachedItems = contactPersonDao.findForPatientByNIHII(patient, nihii);
        return detach(attachedItems);
    }

    @Override
    public List<FXContactPerson> findForeignerByName(final FXPatient patient, final String firstName, final String lastName) {
        // This search is not offered by this service and always throws
        // UnsupportedOfflineException.
        throw new UnsupportedOfflineException();
    }

    @Override
    public List<FXContactPerson> findByTherapeuticLinkType(final FXPatient patient, final TherapeuticLinkType therapeuticLinkType) {
        final List<FXContactPerson> attachedItems = contactPersonDao.findByTherapeuticLinkType(patient, therapeuticLinkType);
        return detach(attachedItems);
    }

    @Override
    public List<FXContactPerson> findCareteamPersonBySpecialities(final FXPatient patient, final StatusType status, final FXHealthApproach healthApproach, final List<Long> specialities) {
        // Candidates come from the sub-contacts of the given health approach and are then narrowed
        // by status in the DAO query.
        List<FXSubContact> subContacts = subContactService.findByHealthApproach(healthApproach);

        List<FXContactPerson> contactPersons = contactPersonDao.findBySubContacts(subContacts, status);
        List<FXContactPerson> careTeams = new ArrayList<>();
        // A null or empty specialities list means no filter and returns every candidate. For
        // example, specialities [5, 7] with candidates whose speciality ids are null, 7 and 5 in
        // DAO order give a list holding only the person with 7.
        if (CollectionUtils.isNotEmpty(specialities)) {
            // only the first contact person with a matching speciality is kept
            for (FXContactPerson contactPerson : contactPersons) {
                Long specialityId = contactPerson.getSpecialityId();
                if (specialityId != null && specialities.contains(specialityId)) {
                    careTeams.add(contactPerson);
                    break;
                }
            }
        } else {
            careTeams.addAll(contactPersons);
        }

        return detach(careTeams);
    }

    @Override
    public List<FXContactPerson> findByStatus(final FXPatient patient, final StatusType status, final FXHealthApproach healthApproach) {
        // Passing null specialities takes the unfiltered branch, so all contact persons of that
        // status and health approach are returned.
        return findCareteamPersonBySpecialities(patient, status, healthApproach, null);
    }

    @Override
    public FXContactPerson findActiveGMRForPatient(final FXPatient patient) {
        // The GMR lookups delegate to the DAO's GMD queries, and the single result is detached
        // like any other item.
        final FXContactPerson attachedItem = contactPersonDao.findActiveGMDByPatient(patient);
        return detach(attachedItem);
    }

    @Override
    public FXContactPerson findLastGMRForPatient(final FXPatient patient) {
        final FXContactPerson attachedItem = contactPersonDao.findLastGMDByPatient(patient);
        return detach(attachedItem);
    }

    @Override
    public List<FXContactPerson> findNonGMRContactPersons(final FXPatient patient) {
        final List<FXContactPerson> attachedItems = contactPersonDao.findNonGMRContactPersons(patient);
        return detach(attachedItems);
    }

    @Override
    public FXContactPerson processBeforeAttach(final FXContactPerson entity) {
        // Superclass processing runs first. Lookups are then swapped for codes, and death dates on
        // the linked person are filtered before storage.
        final FXContactPerson contactPerson = super.processBeforeAttach(entity);
        lookupService.replaceLookupsByCodes(contactPerson);
        FXPersonUtility.filterDeathDates(contactPerson.getPerson());
        final Relation relation = entity.getRelation();
        // A missing relation or speciality writes null, clearing any previously stored code or id.
        contactPerson.setRelationshipCode(relation != null ? relation.getCode() : null);

        final LookupSpeciality speciality = entity.getSpeciality();
        contactPerson.setSpecialityId(speciality != null ? speciality.getId() : null);
        return contactPerson;
    }

    @Override
    public FXContactPerson processAfterDetach(final FXContactPerson entity) {
        // A null item is passed straight through without calling the superclass.
        if (entity == null) {
            return null;
        }
        final FXContactPerson contactPerson = super.processAfterDetach(entity);
        // The GMR type is not read from storage. It is derived on every detach from the
        // therapeutic link and the user records; see getGMRType.
        contactPerson.setGmrType(getGMRType(contactPerson));
        lookupService.replaceCodesByLookups(contactPerson);

        final Long specialityId = entity.getSpecialityId();
        // This reverses processBeforeAttach: the stored speciality id and relationship code become
        // lookup objects again, and null stays null.
        contactPerson.setSpeciality(specialityId != null ? lookupService.findSpecialityById(specialityId) : null);

        final String relationCode = entity.getRelationshipCode();
        contactPerson.setRelation(relationCode != null ? lookupService.findRelationByCode(relationCode) : null);

        // initially disable link to patient
        entity.setLinkedToPatient(Boolean.FALSE);
        // A person with local id 0 skips the patient query, so the flag stays FALSE.
        if (entity.getPerson() != null && entity.getPerson().getLocalId() != 0l) {
            final FXPatient patientPerson = patientDao.findByPerson(entity.getPerson());
            // enable link to patient if exists
            if (patientPerson != null) {
                entity.setLinkedToPatient(Boolean.TRUE);
            }
        }
        return contactPerson;
    }

    @Override
    public List<FXContactPerson> findBySubContacts(final List<FXSubContact> subContacts) {
        return detach(contactPersonDao.findBySubContacts(subContacts));
    }

    @Override
    public FXContactPerson findCurrent(final FXPatient patient, final FXContactPerson contactPerson) {
        // The given item is re-attached so the DAO can find its most recent revision. The method
        // returns null when no revision is found.
        FXContactPerson attachedContactPerson = contactPersonDao.getAttached(contactPerson);
        final FXContactPerson mostRecentContactPerson = contactPersonDao.findCurrent(attachedContactPerson);
        if (mostRecentContactPerson != null) {
            return detach(mostRecentContactPerson);
        }
        return null;
    }

    /**
     * Example: a GMD link whose person is an active USER-type user with the same local id as the
     * context's on-behalf-of user gives SELF. Any other active USER-type user gives PRACTICE. No
     * person, no user, or an inactive or non-USER user gives OTHER, and any non-GMD link gives
     * NONE.
     */
    private GMRType getGMRType(final FXContactPerson contactPerson) {
        if (contactPerson.getTherapeuticLink() == TherapeuticLinkType.GMD) {
            final FXPerson p = contactPerson.getPerson();
            if (p != null) {
                //see if this is a professional user
                final FXUser u = userDao.findByPerson(p);
                if (u != null && u.getType() == UserType.USER && u.getActive()) {
                    //is this user the selected user?
                    final FXUser onBehalfOf = context.getOnBehalfof();
                    if (onBehalfOf != null && u.getLocalId() == onBehalfOf.getLocalId()) {
                        return GMRType.SELF;
                    }
                    return GMRType.PRACTICE;
                }
            }
            return GMRType.OTHER;
        }
        return GMRType.NONE;
    }
}
