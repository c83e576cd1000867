/*
 * Sends patient lookups, searches, creation, update and merge requests to a REST backend and turns
 * the replies into client-side patient objects. Each method resolves an endpoint path from a
 * configuration key, often filled with an id or the on-behalf-of id from LocalContext. It then
 * sends the request through the shared RestClient, checks the status with an inherited check and
 * reads the body through one of the fixed GenericType constants. Whole patients go through the
 * inherited syncAndDetach so that the SyncAndDetachStrategy cache stays in step, while search
 * replies come back as they are. Writes run processBeforeAttach first, and most write paths
 * resolve nested local ids with FetchIdFromLocalIdVisitor before the request is built.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HTTPClientException;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.service.impl.LocalStorageStrategy;
import be.seldetor.emr.client.service.impl.PatientServiceBase;
import be.seldetor.emr.client.utils.CRUDLogger;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.Index;
import be.seldetor.emr.common.dto.request.JaxbList;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXMergePatientRequest;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientSuggestionData;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXSearchPatientData;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponse;
import be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;

/**
 * A thin online service for managing patients.
 *
 */
@ContextScoped
public class PatientServiceOnline extends PatientServiceBase implements PatientService {

    /**
     * Used for best-effort caching failures (warning) and for tracing merges (info).
     */
    private static final Logger LOG = Logger.getLogger(PatientServiceOnline.class.getName());

    /**
     * Query parameter name shared by quickSearch and quickSearchAll.
     */
    private static final String SEARCH_TEXT_PAR = "searchText";

    /**
     * Each GenericType is an anonymous subclass so the full generic type, such as List<FXPatient>,
     * survives erasure and readEntity can deserialize it; all of them are stateless and shared by
     * every instance.
     */
    private static final GenericType<FXPatient> FXPatientType = new GenericType<FXPatient>() {
    };
    private static final GenericType<List<FXPatient>> FXPatientListType = new GenericType<List<FXPatient>>() {
    };
    private static final GenericType<FXSearchPatientResponse> SearchPatientResponseType = new GenericType<FXSearchPatientResponse>() {
    };
    private static final GenericType<List<FXPatientSuggestionData>> FXPatientSuggestionListType = new GenericType<List<FXPatientSuggestionData>>() {
    };
    private static final GenericType<Index> IndexType = new GenericType<Index>() {
    };

    /**
     * context supplies the on-behalf-of id for create and merge paths and the session key for
     * merges; localStorageStrategy is only touched by mergePatients.
     */
    protected final RestClient restClient;
    protected final LocalContext context;
    protected final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor;
    protected final LocalStorageStrategy localStorageStrategy;

    /**
     * Orders advanced search results by last name, ignoring case, so "de Smet" sorts before
     * "Dubois" because 'e' precedes 'u'.
     */
    private final Comparator<FXSearchPatientResponseItem> comparator = (o1, o2) -> o1.getLastName().compareToIgnoreCase(o2
            .getLastName());

    @Inject
    public PatientServiceOnline(final Injector injector, final SyncAndDetachStrategy<FXPatient> syncAndDetachStrategy,
                                final RestClient restClient, final LocalContext context,
                                final LookupService lookupService,
                                final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor,
                                final LocalStorageStrategy localStorageStrategy) {
        super(injector, syncAndDetachStrategy, lookupService);
        this.restClient = restClient;
        this.context = context;
        this.fetchIdFromLocalIdVisitor = fetchIdFromLocalIdVisitor;
        this.localStorageStrategy = localStorageStrategy;
        // Stores the configuration key that findByIds reads back through getFindByIdsURI.
        setFindByIdsURI("rest.endpoint.patient.findByIds");
    }

    @Override
    public FXPatient findById(final Long id) {
        // Rejects a null id before any path is built or request is sent.
        if (id == null) {
            throw new IllegalArgumentException("id cannot be null");
        }
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient", id);
        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
        // The status is checked before readEntity so a failed reply is never parsed as a patient.
        checkGetOK(response);
        final FXPatient patientResponse = response.readEntity(FXPatientType);
        // cacheById relies on this call alone to put the fetched patient into the strategy,
        // because it discards the returned value.
        return syncAndDetach(patientResponse);
    }

    @Override
    public List<FXPatient> findByIds(final Collection<Long> ids) {
        // ids may arrive as any Collection (cacheByIds passes a HashSet), so they are copied into
        // an ArrayList to form the JaxbList request body.
        final String wsPath = Configuration.getPropertyWithContext(getFindByIdsURI());
        assert wsPath != null;
        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType())
                .post(Entity.entity(new JaxbList(new ArrayList(ids)), restClient.getDefaultMediaType()));
        checkPostOK(response);
        final List<FXPatient> patients = response.readEntity(FXPatientListType);
        return syncAndDetach(patients);
    }

    @Override
    public FXPatient findCachedById(final Long id) {
        // A cache hit is only detached and costs no request; a miss falls back to findById, which
        // also fills the cache.
        final FXPatient patient = syncAndDetachStrategy.findCachedById(id);
        if (patient != null) {
            return detach(patient);
        }
        return findById(id);
    }

    @Override
    public void cacheById(final Long id) {
        // Best-effort caching: already known ids are skipped, and an HTTPClientException is logged
        // and swallowed, while other exceptions still reach the caller.
        if (!syncAndDetachStrategy.existsId(id)) {
            try {
                findById(id);
            } catch (final HTTPClientException e) {
                LOG.warning("Cannot cache patient with ID %d: %s".formatted(id, e.getLocalizedMessage()));
            }
        }
    }

    @Override
    public void cacheByIds(final Set<Long> ids) {
        // Only ids the strategy lacks are fetched, e.g. ids {1,2,3} with {2} cached gives one
        // request for {1,3}; if all are cached no request is sent. Working on a new HashSet leaves
        // the caller's set untouched.
        final Set<Long> existingIds = syncAndDetachStrategy.existingIds(ids);
        final Set<Long> remainingIds = new HashSet<>(ids);
        remainingIds.removeAll(existingIds);
        if (CollectionUtils.isNotEmpty(remainingIds)) {
            try {
                findByIds(remainingIds);
            } catch (final HTTPClientException e) {
                LOG.warning("Cannot cache patients with IDs %s: %s".formatted(remainingIds, e.getLocalizedMessage()));
            }
        }
    }

    @Override
    public FXPatient getPatient(final FXSearchPatientResponseItem patient) {
        final Long patientID = patient.getId();
        // The assert only runs with assertions enabled; without it a null id still fails in
        // findById with IllegalArgumentException.
        assert patientID != null;
        return findById(patientID);
    }

    @Override
    public FXPatient refresh(final FXPatient patient) {
        // The visitor runs first so a patient known only by a local id can pick up its server id;
        // a patient still without an id has never been stored and is returned unchanged.
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        if (patient.getId() != null) {
            return findById(patient.getId());
        }
        else {
            // new patient
            return patient;
        }
    }

    @Override
    public FXSearchPatientResponse quickSearch(final String searchText) {
        // Asterisks are stripped before sending, so "jan*" is searched as "jan"; quickSearchAll
        // does the same and differs only in its endpoint key.
        final String cleanedSearchText = searchText.replace("*", "");
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.quicksearch");
        final Response response = restClient.resource().path(wsPath)
                .queryParam(SEARCH_TEXT_PAR, cleanedSearchText).request(restClient.getDefaultMediaType()).get();
        checkGetOK(response);
        return response.readEntity(SearchPatientResponseType);
    }

    @Override
    public FXSearchPatientResponse quickSearchAll(final String searchText) {
        final String cleanedSearchText = searchText.replace("*", "");
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.quicksearchall");
        final Response response = restClient.resource().path(wsPath)
                .queryParam(SEARCH_TEXT_PAR, cleanedSearchText).request(restClient.getDefaultMediaType()).get();
        checkGetOK(response);
        return response.readEntity(SearchPatientResponseType);
    }

    @Override
    public FXSearchPatientResponse findLastAccessedPatientRecords() {
        // Returns search items, not patients, so nothing goes through syncAndDetach.
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.lastAccessed");
        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
        checkGetOK(response);
        return response.readEntity(SearchPatientResponseType);
    }

    @Override
    public FXSearchPatientResponse advancedSearch(final FXSearchPatientData searchPatientData) {
        // Uses getProperty rather than getPropertyWithContext, so the path is the plain configured
        // value; the body is the request built by searchPatientData.
        final Response response = restClient.resource().path(Configuration.getProperty("rest.endpoint.patient.find"))
                .request(restClient.getDefaultMediaType())
                .post(Entity.entity(searchPatientData.toRequest(), restClient.getDefaultMediaType()));
        checkPostOK(response);

        final FXSearchPatientResponse patientResponse = response.readEntity(SearchPatientResponseType);
        final List<FXSearchPatientResponseItem> searchPatients = patientResponse.getPatients();
        // A null or single-item list is left as is; otherwise the list inside the response is
        // sorted in place by the comparator.
        if (searchPatients != null && searchPatients.size() > 1) {
            searchPatients.sort(comparator);
        }
        return patientResponse;
    }

    @Override
    public FXPatient create(final FXPatient patient) {
        // The create path is filled with the on-behalf-of id, and the create is logged before the
        // request is sent, so it is logged even when the request then fails.
        final FXPatient processedPatient = processBeforeAttach(patient);
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.index", context.getOnBehalfof().getId());
        CRUDLogger.getInstance().logCreate(this, processedPatient);
        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType())
                .post(Entity.entity(processedPatient, restClient.getDefaultMediaType()));
        checkCreateOK(response);
        final FXPatient patientResponse = response.readEntity(FXPatientType);
        // Only checked with assertions enabled: the server reply must keep the same number of
        // professions as the patient that was sent.
        assert patient.getPerson().getProfessions().size() == patientResponse.getPerson().getProfessions().size();
        return syncAndDetach(patientResponse);
    }

    @Override
    public FXPatient update(final FXPatient patient) {
        final FXPatient processedPatient = processBeforeAttach(patient);
        // Unlike create, update resolves nested local ids before sending; the path uses the id of
        // the patient as passed in.
        processedPatient.acceptNested(fetchIdFromLocalIdVisitor);
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient", patient.getId());
        CRUDLogger.getInstance().logUpdate(this, processedPatient);
        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType())
                .put(Entity.entity(processedPatient, restClient.getDefaultMediaType()));
        checkPutOK(response);
        final FXPatient patientResponse = response.readEntity(FXPatientType);
        assert patient.getPerson().getProfessions().size() == patientResponse.getPerson().getProfessions().size();
        return syncAndDetach(patientResponse);
    }

    @Override
    public FXPatient delete(final FXPatient entity) {
        // Patients cannot be deleted through this service; every call throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public FXPatient findByINSS(final String inss) {
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.find.inss");
        final Response response = restClient.resource().path(wsPath).queryParam("inss", inss).request(restClient.getDefaultMediaType())
                .get();
        checkGetOK(response);
        // A 204 reply means no patient has this INSS and yields null; it is tested after
        // checkGetOK, so that check must let 204 through, and no body is read in that case.
        if (Response.Status.fromStatusCode(response.getStatus()).equals(Response.Status.NO_CONTENT)) {
            return null;
        }
        final FXPatient patientResponse = response.readEntity(FXPatientType);
        return syncAndDetach(patientResponse);
    }

    @Override
    public FXPatient mergePatients(final FXPatient destinationPatient, final Long sourcePatientId) {

        // The destination is prepared exactly like an update before it is wrapped with the session
        // key from the context.
        final FXPatient processedPatient = processBeforeAttach(destinationPatient);
        processedPatient.acceptNested(fetchIdFromLocalIdVisitor);

        final FXMergePatientRequest request = new FXMergePatientRequest();
        request.setDestinationPatient(processedPatient);
        request.setTarifPlusApplicationSessionKey(context.getTarifPlusApplicationSessionKey());

        // The path carries both the on-behalf-of id and the id of the patient being merged away.
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.merge",
                context.getOnBehalfof().getId(), sourcePatientId);
        LOG.info("%s : Merging patient with ID %d into %s".formatted(getClass().getName(), sourcePatientId, destinationPatient));
        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType())
                .post(Entity.entity(request, restClient.getDefaultMediaType()));
        checkPostOK(response);

        final FXPatient mergedPatient = response.readEntity(FXPatientType);

        // Local storage is updated only after the server accepted the merge, using the source id
        // and the destination as the caller passed it; the returned patient is the server's merged
        // result.
        localStorageStrategy.mergePatients(sourcePatientId, destinationPatient);
        return syncAndDetach(mergedPatient);
    }

    @Override
    public List<FXPatient> findBySimilarDomicileAddress(final FXPatient patient) {
        // The visitor must run before getId so the path holds a server id.
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.similarDomicileAddress", patient.getId());
        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
        checkGetOK(response);
        final List<FXPatient> patients = response.readEntity(FXPatientListType);
        return syncAndDetach(patients);
    }

    @Override
    public List<FXPatientSuggestionData> findSuggestions(final Long patientId, final String lastName, final String firstName,
                                                         final Gender gender, final LocalDate birthDate) {
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.suggestions");
        // Absent gender or birth date are sent as null values; a birth date is formatted as
        // yyyy-MM-dd, e.g. 2001-03-09.
        final Response response = restClient.resource().path(wsPath)
                .queryParam("patientId", patientId)
                .queryParam("lastName", lastName)
                .queryParam("firstName", firstName)
                .queryParam("gender", gender != null ? gender.getLiteral() : null)
                .queryParam("birthDate", birthDate != null ? DateTimeUtils.formatDate(birthDate, "yyyy-MM-dd") : null)
                .request(restClient.getDefaultMediaType()).get();
        checkGetOK(response);
        List<FXPatientSuggestionData> patientSuggestions = response.readEntity(FXPatientSuggestionListType);
        // Each suggestion's nested patient is passed through syncAndDetach one by one and put back
        // into the suggestion.
        patientSuggestions.forEach(p -> p.setPatient(syncAndDetach(p.getPatient())));
        return patientSuggestions;
    }

    @Override
    public List<FXPatient> findByPersons(final List<FXPerson> persons) {
        // Only the person ids are sent, posted as a JaxbList like findByIds, with a plain
        // non-templated endpoint path.
        List<Long> personIds = persons.stream().map(FXAbstractEntity::getId).collect(Collectors.toList());
        final String wsPath = Configuration.getProperty("rest.endpoint.patient.personIds");
        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType())
                .post(Entity.entity(new JaxbList(new ArrayList(personIds)), restClient.getDefaultMediaType()));
        checkPostOK(response);
        return syncAndDetach(response.readEntity(FXPatientListType));
    }

    @Override
    public List<Long> getAllPatientIds() {
        // Both id queries share getPatientIds and differ only in the activeOnly flag.
        return getPatientIds(false);
    }

    @Override
    public List<Long> getActivePatientIds() {
        return getPatientIds(true);
    }

    @Override
    public List<FXPatient> findAllWithActivePrescription() {
        final Response response = restClient.resource().
                path(Configuration.getPropertyWithContext("rest.endpoint.patient.allWithActivePrescription"))
                .request(restClient.getDefaultMediaType()).get();
        checkGetOK(response);
        return syncAndDetach(response.readEntity(FXPatientListType));
    }

    /**
     * Retrieve patient IDs from the patient index.
     *
     * @param activeOnly if <code>true</code> only active patient IDs will be retrieved
     * @return a list of patient IDs
     */
    private List<Long> getPatientIds(final boolean activeOnly) {
        // Reads the patient Index and keeps only each entry's id, in the order the server returned
        // them.
        final Response response = restClient.resource()
                .path(Configuration.getPropertyWithContext("rest.endpoint.patient.index"))
                .queryParam("activeOnly", activeOnly).request(restClient.getDefaultMediaType()).get();
        checkGetOK(response);
        final Index patientIndex = response.readEntity(IndexType);
        return patientIndex.getIndexEntries().stream()
                .map(entry -> entry.getId())
                .collect(Collectors.toList());
    }

}
