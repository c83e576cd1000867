/*
 * Serves patient reads, searches and saves from the local store through PatientDao and AddressDao,
 * and returns detached copies rather than the stored entities. Each search maps the stored
 * patients into flat FXSearchPatientResponseItem rows with map and wraps them with the configured
 * result cap. Create and update run inside a transaction on the DAO's entity manager, then hand
 * the saved entity to SynchronisationService with a REST path and HTTP method. Cache, merge,
 * suggestion, last-accessed and id-listing operations throw UnsupportedOfflineException, and
 * delete throws UnsupportedOperationException.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.AddressDao;
import be.seldetor.emr.client.dao.PatientDao;
import be.seldetor.emr.client.dao.PersonDao;
import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.service.PersonService;
import be.seldetor.emr.client.service.impl.PatientServiceBase;
import be.seldetor.emr.client.sync.HttpRequestType;
import be.seldetor.emr.client.sync.PathReplacementTuple;
import be.seldetor.emr.client.sync.service.SynchronisationService;
import be.seldetor.emr.client.utils.CRUDLogger;
import be.seldetor.emr.client.utils.FXAddressUtility;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXAddress;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientSuggestionData;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXSearchPatientData;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponse;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

@ContextScoped
public class PatientServiceOffline extends PatientServiceBase implements PatientService {

    /**
     * Read once when the class loads; if the property is absent the cap falls back to
     * Integer.MAX_VALUE, so DAO searches are effectively unbounded, and every search response
     * reports this same number.
     */
    private static final int MAX_SEARCH_RESULTS = Configuration.getIntegerProperty("database.maxSearchResults.patient", Integer.MAX_VALUE);

    protected final PatientDao patientDao;
    protected final PersonDao personDao;
    protected final PersonService personService;
    protected final AddressDao addressDao;
    protected final LocalContext context;
    /**
     * Records each local create or update with the REST path and HTTP method to use for it.
     */
    protected final SynchronisationService synchronisationService;

    /**
     * Orders rows by last name ignoring case, so "adams" sorts before "Baker", whereas a plain
     * compareTo would put "Baker" first because uppercase letters sort before lowercase.
     */
    private final Comparator<FXSearchPatientResponseItem> comparator = (o1, o2) -> o1.getLastName().compareToIgnoreCase(o2.getLastName());

    @Inject
    public PatientServiceOffline(final SynchronisationService synchronisationService,
                                 final Injector injector,
                                 final SyncAndDetachStrategy<FXPatient> syncAndDetachStrategy,
                                 final LocalContext context,
                                 final PatientDao patientDao,
                                 final PersonDao personDao,
                                 final AddressDao addressDao,
                                 final LookupService lookupService,
                                 final PersonService personService) {
        super(injector, syncAndDetachStrategy, lookupService);
        this.patientDao = patientDao;
        this.personDao = personDao;
        this.addressDao = addressDao;
        this.context = context;
        this.synchronisationService = synchronisationService;
        this.personService = personService;
    }

    /**
     * Flattens a patient and its person into one search row. The person must be non-null because
     * it is dereferenced straight away. Only the latest domicile address chosen by
     * FXAddressUtility fills street, number, municipality and zip; with no such address those four
     * fields are left as they were in the target.
     */
    protected static void map(final FXPatient from, final FXSearchPatientResponseItem to) {
        FXPerson person = from.getPerson();
        to.setId(from.getId());
        to.setLocalId(from.getLocalId());
        to.setFirstName(person.getFirstName());
        to.setLastName(person.getLastName());
        to.setBirthDate(person.getBirthDate());
        to.setBirthDateMask(person.getBirthDateMask());
        to.setInss(person.getInss());
        to.setGender(person.getGender());
        to.setPatientRecordId(from.getPatientRecordId());
        FXAddress addr = FXAddressUtility.getLatestDomicileAddress(person.getAddresses());
        if (addr != null) {
            to.setStreet(addr.getStreet());
            to.setNumber(addr.getNumber());
            to.setMunicipality(addr.getMunicipality());
            to.setZip(addr.getZip());
        }
        to.setArchived(from.getArchived());
    }

    @Override
    public FXPatient findById(final Long id) {
        // Only enforced when assertions are enabled; otherwise a null id reaches the DAO.
        assert id != null;
        return detach(patientDao.findById(id));
    }

    @Override
    public List<FXPatient> findByIds(final Collection<Long> ids) {
        return detach(patientDao.findByIds(ids));
    }

    @Override
    public FXPatient findCachedById(final Long id) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public void cacheById(final Long id) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public void cacheByIds(final Set<Long> id) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public FXPatient getPatient(final FXSearchPatientResponseItem patient) {
        Long patientID = patient.getId();
        if (patientID != null) {
            return detach(patientDao.findById(patientID));
        } else {
            long patientLocalID = patient.getLocalId();
            // A zero local id would mean the row has neither identifier.
            assert patientLocalID != 0L;
            return detach(patientDao.findByLocalId(patientLocalID));
        }
    }

    @Override
    public FXPatient refresh(final FXPatient patient) {
        // The DAO refresh works on the managed instance, so the attached copy is looked up first;
        // the caller's object is not changed here and the fresh state comes back as a new detached
        // copy.
        FXPatient attachedPatient = patientDao.getAttached(patient);
        patientDao.refresh(attachedPatient);
        return detach(attachedPatient);
    }

    @Override
    public FXSearchPatientResponse quickSearch(String key) {
        // Wildcards are stripped, so "Jan*" searches for "Jan" and a key of only "*" becomes
        // empty.
        key = key.replace("*", "");

        List<FXSearchPatientResponseItem> searchPatients = new ArrayList<>();
        // An empty key skips the query and yields a response with an empty list that still carries
        // the cap.
        if (!key.isEmpty()) {
            // Rows keep the DAO's order; unlike advancedSearch, no sort is applied.
            List<FXPatient> attachedPatients = patientDao.quickSearch(key, MAX_SEARCH_RESULTS);
            for (FXPatient p : attachedPatients) {
                FXSearchPatientResponseItem item = new FXSearchPatientResponseItem();
                map(p, item);
                searchPatients.add(item);
            }
            assert searchPatients.size() == attachedPatients.size();
        }
        FXSearchPatientResponse searchResponse = new FXSearchPatientResponse();
        searchResponse.setPatients(searchPatients);
        searchResponse.setMaxSearchResults(MAX_SEARCH_RESULTS);
        return searchResponse;
    }

    @Override
    public FXSearchPatientResponse quickSearchAll(String key) {
        key = key.replace("*", "");

        List<FXSearchPatientResponseItem> searchPatients = new ArrayList<>();
        if (!key.isEmpty()) {
            List<FXPatient> attachedPatients = patientDao.quickSearchAll(key, MAX_SEARCH_RESULTS);
            for (FXPatient p : attachedPatients) {
                FXSearchPatientResponseItem item = new FXSearchPatientResponseItem();
                map(p, item);
                searchPatients.add(item);
            }
            assert searchPatients.size() == attachedPatients.size();
        }
        FXSearchPatientResponse searchResponse = new FXSearchPatientResponse();
        searchResponse.setPatients(searchPatients);
        searchResponse.setMaxSearchResults(MAX_SEARCH_RESULTS);
        return searchResponse;
    }

    @Override
    public FXSearchPatientResponse findLastAccessedPatientRecords() {
        throw new UnsupportedOfflineException();
    }

    @Override
    public FXSearchPatientResponse advancedSearch(final FXSearchPatientData searchPatientData) {
        // No empty-criteria guard here: whatever toRequest produces goes straight to the DAO with
        // the result cap.
        List<FXPatient> attachedPatients = patientDao.advancedSearch(searchPatientData.toRequest(), MAX_SEARCH_RESULTS);

        List<FXSearchPatientResponseItem> searchPatients = new ArrayList<>();
        for (FXPatient p : attachedPatients) {
            FXSearchPatientResponseItem item = new FXSearchPatientResponseItem();
            map(p, item);
            searchPatients.add(item);
        }
        assert searchPatients.size() == attachedPatients.size();
        // Lists of zero or one rows are already in order, so sorting is skipped for them.
        if (searchPatients.size() > 1) {
            searchPatients.sort(comparator);
        }
        FXSearchPatientResponse searchResponse = new FXSearchPatientResponse();
        searchResponse.setPatients(searchPatients);
        searchResponse.setMaxSearchResults(MAX_SEARCH_RESULTS);
        return searchResponse;
    }

    @Override
    public FXPatient create(final FXPatient patient) {
        CRUDLogger.getInstance().logCreate(this, patient);
        // The creation date is stamped on the caller's object before processing, so the persisted
        // copy and the caller's copy carry the same date.
        patient.setCreationDate(new Date());
        final FXPatient processedPatient = processBeforeAttach(patient);
        // Attach and persist happen inside one transaction; if it throws, the sync step below is
        // never reached and nothing is recorded.
        FXPatient dbPatient = transactional(patientDao.getEntityMgr(),
                () -> patientDao.persist(patientDao.attach(processedPatient)));

        String wsPath = Configuration.getProperty("rest.endpoint.patient.index");
        // A create is recorded as a POST to the patient index endpoint with no path replacements,
        // because no patient id is put into that path.
        synchronisationService.add(dbPatient, wsPath, HttpRequestType.POST, null);
        return detach(dbPatient);
    }

    @Override
    public FXPatient update(final FXPatient patient) {
        CRUDLogger.getInstance().logUpdate(this, patient);
        final FXPatient processedPatient = processBeforeAttach(patient);
        FXPatient dbPatient = transactional(patientDao.getEntityMgr(),
                () -> patientDao.merge(patientDao.attach(processedPatient)));

        Set<PathReplacementTuple> pathReplacementTuples = new HashSet<>();
        // The item endpoint contains a patient-id placeholder; getIdPlaceholder receives the tuple
        // set, and that same set goes with the PUT so the path can be filled in when the entry is
        // processed.
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient",
                getIdPlaceholder(patient, pathReplacementTuples, "(patientId)"));
        synchronisationService.add(dbPatient, wsPath, HttpRequestType.PUT, pathReplacementTuples);
        return detach(dbPatient);
    }

    @Override
    public FXPatient delete(final FXPatient entity) {
        // Plain UnsupportedOperationException rather than UnsupportedOfflineException, so callers
        // that catch only the offline exception will not catch this one.
        throw new UnsupportedOperationException();
    }

    @Override
    public FXPatient findByINSS(final String inss) {
        FXPatient attachedPatient = patientDao.findByINSS(inss);
        // Returns null when no patient has this INSS, so detach is only called on a found entity.
        return attachedPatient != null ? detach(attachedPatient) : null;
    }

    @Override
    public FXPatient mergePatients(final FXPatient firstPatient, final Long secondPatientId) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public List<FXPatient> findBySimilarDomicileAddress(final FXPatient patient) {
        // Addresses are read through AddressDao, not from the person object itself.
        final Set<FXAddress> addresses = addressDao.getAddresses(patient.getPerson());
        final FXAddress domicileAddress = FXAddressUtility.getLatestDomicileAddress(addresses);
        // Municipality, street and number must all be non-blank; for example, a domicile address
        // with a blank house number returns an empty list without querying.
        if (domicileAddress != null && StringUtils.isNoneBlank(domicileAddress.getMunicipality(), domicileAddress.getStreet(), domicileAddress.getNumber())) {
            final List<FXPatient> patients = patientDao.findBySimilarAddress(domicileAddress, patient);
            return detach(patients);
        }
        // List.of() is immutable, so callers cannot add to the empty result.
        return List.of();
    }

    @Override
    public List<FXPatientSuggestionData> findSuggestions(final Long patientId, final String lastName, final String firstName, final Gender gender, final LocalDate birthDate) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public List<FXPatient> findByPersons(final List<FXPerson> persons) {
        // Persons are matched by their local ids, not their server ids.
        return detach(patientDao.findByPersonIds(persons.stream().map(FXAbstractEntity::getLocalId).collect(Collectors.toList())));
    }

    @Override
    public List<Long> getAllPatientIds() {
        throw new UnsupportedOfflineException();
    }

    @Override
    public List<Long> getActivePatientIds() {
        throw new UnsupportedOfflineException();
    }

    @Override
    public List<FXPatient> findAllWithActivePrescription() {
        throw new UnsupportedOfflineException();
    }
}
