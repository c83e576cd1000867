/*
 * Handles address reads and writes while offline by working against the local store and queuing
 * each change to be replayed against the server later. Every write follows the same order:
 * processBeforeAttach prepares the incoming address, the DAO attaches and then persists, merges or
 * removes it inside transactional, and detach yields the copy returned to the caller. Last, a
 * configured path template is filled with id placeholders and queued on SynchronisationService
 * together with the HTTP method the server call needs. Reads clear the party's in-memory address
 * collection and rebuild it from the DAO. User addresses are not supported.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.AddressDao;
import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.impl.AddressServiceBase;
import be.seldetor.emr.client.sync.HttpRequestType;
import be.seldetor.emr.client.sync.PathReplacementTuple;
import be.seldetor.emr.client.sync.service.SynchronisationService;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXParty;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

@ContextScoped
public class AddressServiceOffline extends AddressServiceBase {

    /**
     * Local persistence for addresses; it also supplies the entity manager that every
     * transactional block runs in.
     */
    protected final AddressDao addressDao;
    /**
     * Queue of pending server calls; each entry pairs an entity with a path, an HTTP method and
     * the placeholder replacements for that path.
     */
    protected final SynchronisationService synchronisationService;


    @Inject
    public AddressServiceOffline(final SynchronisationService synchronisationService, final Injector injector,
            final SyncAndDetachStrategy<FXAddress> attachAndDetachStrategy, final LocalContext context
            , final AddressDao addressDao
            , final LookupService lookupService) {
        // Injector, strategy, context and lookupService belong to the base class, which supplies
        // processBeforeAttach, detach, transactional and the placeholder helpers used below.
        super(injector, attachAndDetachStrategy, context, lookupService);
        this.addressDao = addressDao;
        this.synchronisationService = synchronisationService;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Set<FXAddress> getPersonAddressBookEntries(final FXPerson person) {
        return getAddressBookEntries(person);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Set<FXAddress> getPatientAddressBookEntries(final FXPatient patient) {
        // A patient's addresses are stored on its person, so the lookup goes through
        // patient.getPerson().
        return getAddressBookEntries(patient.getPerson());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public FXAddress updatePatientAddress(final FXPatient patient, final FXAddress address) {
        FXPerson person = patient.getPerson();
        assert person != null;
            // The address is prepared before the merge so that the managed entity reflects the
            // processed values.
            FXAddress processedAddress = processBeforeAttach(address);
        FXAddress attachedAddress = updatePersonAddress(processedAddress, person);
            FXAddress detachedAddress = detach(attachedAddress, person);

        // Each getIdPlaceholder and getVersionPlaceholder call below can add to this set, and the
        // set is queued with the request so the path and its replacements stay together.
        Set<PathReplacementTuple> pathReplacementTuples = new HashSet<>();

        // Fills a template with two slots, the patient id and then the address id, in the order
        // the property expects them.
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.address",
                getIdPlaceholder(patient, pathReplacementTuples, "(patientId)"),
                getIdPlaceholder(address, pathReplacementTuples, "(addressId)"));
        assert wsPath != null;
        // Queued only after the local merge has committed; the managed entity is queued, while the
        // caller gets the detached copy.
        synchronisationService.add(attachedAddress, wsPath, HttpRequestType.PUT, pathReplacementTuples);

        return detachedAddress;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public FXAddress createPatientAddress(final FXPatient patient, final FXAddress address) {
        FXPerson person = patient.getPerson();
        assert person != null;
        FXAddress processedAddress = processBeforeAttach(address);

        // Attach and persist run in one transaction, so either both take effect or neither does.
        FXAddress attachedAddress = transactional(addressDao.getEntityMgr(), () ->
                addressDao.persist(addressDao.attach(processedAddress, person)));


        FXAddress detachedAddress = detach(attachedAddress, person);

        Set<PathReplacementTuple> pathReplacementTuples = new HashSet<>();

        // The collection path needs only the patient id, because the POST creates the address
        // under it.
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.address.index", getIdPlaceholder(patient, pathReplacementTuples, "(patientId)"));
        assert wsPath != null;
        synchronisationService.add(attachedAddress, wsPath, HttpRequestType.POST, pathReplacementTuples);

        return detachedAddress;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void deletePatientAddress(final FXPatient patient, final FXAddress address) {

        // The argument is detached, so the managed copy is looked up by local id. It is removed
        // from its party's address collection before the entity itself is removed, so the party
        // never keeps a deleted address in memory.
        transactional(addressDao.getEntityMgr(), () -> {
            FXAddress attachedAddress = addressDao.findByLocalId(address.getLocalId());
            FXParty party = attachedAddress.getParty();
            party.getAddresses().remove(attachedAddress);
            addressDao.remove(attachedAddress);
            return null;
        });

        Set<PathReplacementTuple> pathReplacementTuples = new HashSet<>();

        // Unlike update, the DELETE path also carries the address version next to the two ids.
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.address.version",
                getIdPlaceholder(patient, pathReplacementTuples, "(patientId)"),
                getIdPlaceholder(address, pathReplacementTuples, "(addressId)"),
                getVersionPlaceholder(address, pathReplacementTuples));
        assert wsPath != null;
        // The caller's address is queued, because the managed one no longer exists after the
        // removal.
        synchronisationService.add(address, wsPath, HttpRequestType.DELETE, pathReplacementTuples);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public FXAddress refreshPatientAddress(final FXPatient patient, final FXAddress address) {
        FXPerson person = patient.getPerson();
        assert person != null;
        FXAddress processedAddress = processBeforeAttach(address);
        // Unlike the other methods, nothing is queued for sync here: the managed entity is only
        // reloaded from the local store and then detached again.
        FXAddress attachedAddress = addressDao.getAttached(processedAddress);
        addressDao.refresh(attachedAddress);

        return detach(attachedAddress, person);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Set<FXAddress> getUserAddressBookEntries(final FXUser user) {
        FXPerson person = user.getPerson();
        // A user without a person yields an empty, mutable set rather than null.
        if (person != null) {
            return getAddressBookEntries(person);
        }
        return new LinkedHashSet<>();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Set<FXAddress> getContactPersonAddressBookEntries(final FXContactPerson contactPerson) {
        FXPerson person = contactPerson.getPerson();
        // Same rule as for users: no person means an empty set.
        if(person != null){
            return getAddressBookEntries(person);
        }
        return new LinkedHashSet<>();
    }

    /** {@inheritDoc} */
    @Override
    public FXAddress createContactPersonAddress(final FXContactPerson contactPerson, final FXAddress address) {
        FXPerson person = contactPerson.getPerson();
        assert person != null;

        FXAddress processedAddress = processBeforeAttach(address);

        // Same attach-and-persist transaction as for patients, but the address is attached to the
        // contact person's person.
        FXAddress attachedAddress = transactional(addressDao.getEntityMgr(), () ->
                addressDao.persist(addressDao.attach(processedAddress, person)));


        FXAddress detachedAddress = detach(attachedAddress, person);

        // detach must link the returned copy to this exact person instance, not to an equal one.
        assert detachedAddress.getParty() == person;

        Set<PathReplacementTuple> pathReplacementTuples = new HashSet<>();

        // Contact person paths nest three ids: the on-behalf-of caregiver, the patient, and the
        // contact person.
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.contactperson.address.index",
                getIdPlaceholder(context.getOnBehalfof(), pathReplacementTuples, "(caregiverId)"),
                getIdPlaceholder(contactPerson.getPatient(), pathReplacementTuples, "(patientId)"),
                getIdPlaceholder(contactPerson, pathReplacementTuples, "(contactPersonId)"));
        assert wsPath != null;
        synchronisationService.add(attachedAddress, wsPath, HttpRequestType.POST, pathReplacementTuples);

        return detachedAddress;
    }

    /** {@inheritDoc} */
    @Override
    public FXAddress updateContactPersonAddress(final FXContactPerson contactPerson, final FXAddress address) {
        FXPerson person = contactPerson.getPerson();
        assert person != null;

        FXAddress processedAddress = processBeforeAttach(address);
        FXAddress attachedAddress = updatePersonAddress(processedAddress, person);
        FXAddress detachedAddress = detach(attachedAddress, person);

        Set<PathReplacementTuple> pathReplacementTuples = new HashSet<>();

        // Same three nested ids as create, followed by the address id of the entry being updated.
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.contactperson.address",
                getIdPlaceholder(context.getOnBehalfof(), pathReplacementTuples, "(caregiverId)"),
                getIdPlaceholder(contactPerson.getPatient(), pathReplacementTuples, "(patientId)"),
                getIdPlaceholder(contactPerson, pathReplacementTuples, "(contactPersonId)"),
                getIdPlaceholder(address, pathReplacementTuples, "(addressId)"));
        assert wsPath != null;
        synchronisationService.add(attachedAddress, wsPath, HttpRequestType.PUT, pathReplacementTuples);

        return detachedAddress;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void deleteContactPersonAddress(FXContactPerson contactPerson, FXAddress address) {
        // Same lookup-by-local-id and two-step removal as deletePatientAddress.
        transactional(addressDao.getEntityMgr(), () -> {
            FXAddress attachedAddress = addressDao.findByLocalId(address.getLocalId());
            FXParty party = attachedAddress.getParty();
            party.getAddresses().remove(attachedAddress);
            addressDao.remove(attachedAddress);
            return null;
        });

        Set<PathReplacementTuple> pathReplacementTuples = new HashSet<>();

        // Five placeholders: the three nested owner ids, the address id, and the address version.
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.contactperson.address.version",
                getIdPlaceholder(context.getOnBehalfof(), pathReplacementTuples, "(caregiverId)"),
                getIdPlaceholder(contactPerson.getPatient(), pathReplacementTuples, "(patientId)"),
                getIdPlaceholder(contactPerson, pathReplacementTuples, "(contactPersonId)"),
                getIdPlaceholder(address, pathReplacementTuples, "(addressId)"),
                getVersionPlaceholder(address, pathReplacementTuples));
        assert wsPath != null;
        synchronisationService.add(address, wsPath, HttpRequestType.DELETE, pathReplacementTuples);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public FXAddress createInstitutionAddress(final FXInstitution institution, final FXAddress address) {
        FXAddress processedAddress = processBeforeAttach(address);


        // Institutions own addresses directly, so the institution itself is the party they are
        // attached to.
        FXAddress attachedAddress = transactional(addressDao.getEntityMgr(), () ->
                addressDao.persist(addressDao.attach(processedAddress, institution)));

        FXAddress detachedAddress = detach(attachedAddress, institution);

        Set<PathReplacementTuple> pathReplacementTuples = new HashSet<>();

        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.institution.address.index",
                getIdPlaceholder(institution, pathReplacementTuples, "(institutionId)"));
        synchronisationService.add(attachedAddress, wsPath, HttpRequestType.POST, pathReplacementTuples);

        return detachedAddress;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public FXAddress updateInstitutionAddress(final FXInstitution institution, final FXAddress address) {
        FXAddress processedAddress = processBeforeAttach(address);
        // Uses merge rather than persist because the address already exists locally.
        FXAddress attachedAddress = transactional(addressDao.getEntityMgr(), () ->
                addressDao.merge(addressDao.attach(processedAddress, institution)));

        FXAddress detachedAddress = detach(attachedAddress, institution);

        Set<PathReplacementTuple> pathReplacementTuples = new HashSet<>();

        // The address id placeholder is taken from the processed address.
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.institution.address",
                getIdPlaceholder(institution, pathReplacementTuples, "(institutionId)"), getIdPlaceholder(processedAddress, pathReplacementTuples, "(addressId)"));
        synchronisationService.add(attachedAddress, wsPath, HttpRequestType.PUT, pathReplacementTuples);

        return detachedAddress;
    }

    /** {@inheritDoc} */
    @Override
    public Set<FXAddress> getInstitutionAddressBookEntries(final FXInstitution institution){
        // A null institution gives an empty set instead of reaching the DAO.
        if(institution != null){
            return getAddressBookEntries(institution);
        }
        return new LinkedHashSet<>();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public FXAddress updateUserAddress(FXUser user, FXAddress address) {
        // Always throws; user addresses cannot be changed through this service.
        throw new UnsupportedOperationException();
    }

    /** {@inheritDoc} */
    @Override
    public FXAddress createUserAddress(final FXUser user, final FXAddress address){
        // Always throws, like updateUserAddress.
        throw new UnsupportedOperationException();
    }


    /**
     * Clears the party's in-memory collection first, so that the detach calls leave it holding
     * only the freshly loaded addresses. The result is a LinkedHashSet, which keeps the order the
     * DAO returned. The assert expects detach to have added each copy back to the party.
     */
    protected Set<FXAddress> getAddressBookEntries(FXParty party) {
        party.getAddresses().clear();
        Set<FXAddress> attachedAddresses = addressDao.getAddresses(party);
        Set<FXAddress> detachedAddresses = new LinkedHashSet<>(attachedAddresses.size());
        for (FXAddress attachedAddress : attachedAddresses) {
            FXAddress detachedAddress = detach(attachedAddress, party);
            detachedAddresses.add(detachedAddress);
        }
        assert party.getAddresses().containsAll(detachedAddresses);
        return detachedAddresses;
    }

    /**
     * Shared by patient and contact person updates. It attaches the address to the person and
     * merges it in one transaction, then returns the managed entity, which callers still have to
     * detach.
     */
    protected FXAddress updatePersonAddress(final FXAddress address, final FXPerson person) {
        assert person != null;
        return transactional(addressDao.getEntityMgr(), () ->
                addressDao.merge(addressDao.attach(address, person)));
    }
}
