/*
 * Reads a patient's lab results from the REST server and returns them synced and detached, as
 * plain lists, paged lists, a count or indexed search responses. Most finders resolve the
 * patient's server ids and fill a configured endpoint key with the on-behalf-of id and the patient
 * id. They then send a GET, or a POST with a request body, check the status and read the body
 * through a static GenericType. Indexed responses carry a lab result and its entries: the result
 * is synced here, and the entries through LabResultEntryService taken from the injector. The sync
 * hooks request each result's incoming letter through LetterService. Two finders return an empty
 * list or null without calling the server when read access is missing.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.LabResultEntryService;
import be.seldetor.emr.client.service.LabResultService;
import be.seldetor.emr.client.service.LetterService;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.LabResultStatusType;
import be.seldetor.emr.common.exceptions.ConnectionException;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXIndexedLabResultSearchResponse;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXParameterSetSearchRequest;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSearchResultCodeRequest;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.client.WebTarget;
import jakarta.ws.rs.core.GenericEntity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

@ContextScoped
public class LabResultServiceOnline extends SubContactItemServiceOnline<FXLabResult> implements LabResultService {
    /**
     * Anonymous subclasses keep the generic type arguments at runtime, so readEntity can build
     * lists and nested response objects rather than raw types.
     */
    private static final GenericType<List<FXLabResult>> FXLabResultListType = new GenericType<List<FXLabResult>>() {
    };
    private static final GenericType<FXLabResult> FXLabResultType = new GenericType<FXLabResult>() {
    };
    private static final GenericType<FXIndexedLabResultSearchResponse> FXIndexedLabResultSearchResponseType = new GenericType<FXIndexedLabResultSearchResponse>() {
    };
    private static final GenericType<List<FXIndexedLabResultSearchResponse>> FXIndexedLabResultSearchResponseListType = new GenericType<List<FXIndexedLabResultSearchResponse>>() {
    };
    /**
     * Kept in its own field as well as being passed to the base class. The paged finder and the
     * index finder check read access with it before any server call.
     */
    private final AccessManager accessManager;

    @Inject
    public LabResultServiceOnline(final Injector injector, final SyncAndDetachStrategy<FXLabResult> syncAndDetachStrategy, final RestClient restClient,
            final LocalContext context, final AccessManager accessManager, final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor) {
        super(injector, syncAndDetachStrategy, restClient, context, ModuleDomainEnum.MEDICAL_COMMUNICATION,
                accessManager, fetchIdFromLocalIdVisitor);
        this.accessManager = accessManager;
        // Registers the endpoint keys and the item placeholder used by the inherited generic
        // operations. The finders below mostly use their own keys.
        setItemURI("rest.endpoint.patient.labresult");
        setIndexURI("rest.endpoint.patient.labresult.index");
        setAllURI("rest.endpoint.patient.labresult.all");
        setAllRevisionsURI("rest.endpoint.patient.labresult.allRevisions");
        setSubContactURI("rest.endpoint.patient.labresult.subcontact");
        setFindByIdsURI("rest.endpoint.patient.labresult.findByIds");
        setItemPlaceholder("(labResultId)");
    }

    @Override
    public FXLabResult processBeforeSync(final FXLabResult entity, final FXPatient patient) {
        final FXLabResult labResult = super.processBeforeSync(entity, patient);
        // After the base step, the incoming letter that the result points to is requested through
        // LetterService. A null letter id skips this.
        prefetchLetter(patient, labResult.getIncomingLetterID());
        return labResult;
    }

    @Override
    public List<FXLabResult> processBeforeSync(final List<FXLabResult> entities, final FXPatient patient) {
        final List<FXLabResult> labResults = super.processBeforeSync(entities, patient);
        // Collects the distinct non-null letter ids of the input list, so one cacheByIds call
        // covers the whole batch. For example, letters 4, null, 4, 9 give {4, 9}.
        final Set<Long> letterIDs = new HashSet<Long>();
        for (final FXLabResult entity : entities) {
            final Long letterID = entity.getIncomingLetterID();
            if (letterID != null) {
                letterIDs.add(letterID);
            }
        }
        prefetchLetters(patient, letterIDs);
        return labResults;
    }

    @Override
    public List<FXLabResult> findByPatient(final FXPatient patient, final PaginatedRequest paginatedRequest) {
        // A null review state means no reviewState filter is added to the request.
        return findByPatient(patient, paginatedRequest, null);

    }

    @Override
    public List<FXLabResult> findByPatient(final FXPatient patient, final PaginatedRequest paginatedRequest, final LabResultStatusType reviewState) {
        // Without read access the server is not called and an empty list is returned, which looks
        // the same to a caller as having no results.
        if (!accessManager.hasAccess(getReadAccessAttributes())) {
            return Collections.emptyList();
        }
        // resolve server ids from local ids before calling the server
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        final String wsPath = Configuration.getPropertyWithContext(getAllURI(), context.getOnBehalfof().getId(), patient.getId());
        assert wsPath != null;
        // WebTarget is immutable, so queryParam returns a new target that has to be reassigned.
        // The filter is added only when a state is given.
        WebTarget webTarget = restClient.resource().path(wsPath);
        if (reviewState != null) {
            webTarget = webTarget.queryParam("reviewState", reviewState);
        }
        // The paginated request is sent as a POST body, and the response is checked with
        // checkPostOK.
        final Response response = webTarget.request(restClient.getDefaultMediaType())
                .post(Entity.entity(paginatedRequest, restClient.getDefaultMediaType()));
        checkPostOK(response);
        final List<FXLabResult> subContactItems = response.readEntity(getListType());
        return syncAndDetach(subContactItems, patient);
    }

    @Override
    public FXIndexedLabResultSearchResponse findLabResultByIndex(final FXPatient patient, final int index) {
        // Returns null without calling the server when read access is missing.
        if (!accessManager.hasAccess(getReadAccessAttributes())) {
            return null;
        }
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        // The index is the third path argument, after the on-behalf-of id and the patient id.
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.labresult.find.index", context.getOnBehalfof().getId(), patient.getId(), index);
        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
        checkGetOK(response);
        final FXIndexedLabResultSearchResponse searchResponse = response.readEntity(FXIndexedLabResultSearchResponseType);
        // Synchronize & Detach nested entities
        final FXLabResult labResult = searchResponse.getLabResult();
        if (labResult != null) {
            searchResponse.setLabResult(syncAndDetach(labResult, patient));
        }
        final List<FXLabResultEntry> labResultEntries = searchResponse.getLabResultEntries();
        if (CollectionUtils.isNotEmpty(labResultEntries)) {
            // The entry service is looked up from the injector at call time. Entries are synced
            // against the same patient as the result.
            searchResponse.setLabResultEntries(injector.getInstance(LabResultEntryService.class).syncAndDetach(labResultEntries, patient));
        }
        return searchResponse;
    }

    @Override
    public Long getCountByPatient(final FXPatient patient) {
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.labresult.count", context.getOnBehalfof().getId(), patient.getId());
        // The count is read as a plain string and parsed. A body that is not a whole number makes
        // Long.valueOf throw NumberFormatException.
        final Response response = restClient.resource().path(wsPath).request("application/x-www-form-urlencoded").get();
        checkGetOK(response);
        return Long.valueOf(response.readEntity(String.class));
    }

    @Override
    public FXLabResult findByLetter(final FXPatient patient, final FXLetter letter) {
        // The letter's id is the third path argument.
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.labresult.findByLetter", context.getOnBehalfof().getId(), patient.getId(),
                letter.getId());
        // Perform GET call to server
        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
        checkGetOK(response);
        // The single result read from the body is synced with the given patient.
        return syncAndDetach(response.readEntity(FXLabResultType), patient);
    }

    @Override
    public List<FXIndexedLabResultSearchResponse> findByParameterSet(final FXPatient patient, final FXParameterSetSearchRequest searchRequest) {
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.labresult.parameterSet", context.getOnBehalfof().getId(), patient.getId());
        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType())
                .post(Entity.entity(searchRequest, restClient.getDefaultMediaType()));
        checkPostOK(response);
        final List<FXIndexedLabResultSearchResponse> searchResponse = response.readEntity(FXIndexedLabResultSearchResponseListType);
        // Each item is treated as in findLabResultByIndex. An empty list is returned as it is, and
        // the same list object is returned after its items are updated.
        searchResponse.forEach(searchResponseItem -> {
            // Synchronize & Detach nested entities
            final FXLabResult labResult = searchResponseItem.getLabResult();
            if (labResult != null) {
                searchResponseItem.setLabResult(syncAndDetach(labResult, patient));
            }
            final List<FXLabResultEntry> labResultEntries = searchResponseItem.getLabResultEntries();
            if (CollectionUtils.isNotEmpty(labResultEntries)) {
                searchResponseItem.setLabResultEntries(injector.getInstance(LabResultEntryService.class).syncAndDetach(labResultEntries, patient));
            }
        });
        return searchResponse;
    }

    @Override
    public List<FXIndexedLabResultSearchResponse> findAllParameters(final FXPatient patient, final FXParameterSetSearchRequest searchRequest) {
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        // The key is used exactly as spelled, so it must match the configuration entry character
        // for character.
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.labresult.findAllPararameters", context.getOnBehalfof().getId(), patient.getId());
        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType())
                .post(Entity.entity(searchRequest, restClient.getDefaultMediaType()));
        checkPostOK(response);
        final List<FXIndexedLabResultSearchResponse> searchResponse = response.readEntity(FXIndexedLabResultSearchResponseListType);
        // Same per-item sync as in findByParameterSet: the result is synced here, and non-empty
        // entry lists go through LabResultEntryService.
        searchResponse.forEach(searchResponseItem -> {
            // Synchronize & Detach nested entities
            final FXLabResult labResult = searchResponseItem.getLabResult();
            if (labResult != null) {
                searchResponseItem.setLabResult(syncAndDetach(labResult, patient));
            }
            final List<FXLabResultEntry> labResultEntries = searchResponseItem.getLabResultEntries();
            if (CollectionUtils.isNotEmpty(labResultEntries)) {
                searchResponseItem.setLabResultEntries(injector.getInstance(LabResultEntryService.class).syncAndDetach(labResultEntries, patient));
            }
        });
        return searchResponse;
    }

    @Override
    public List<FXIndexedLabResultSearchResponse> findByResultCode(final FXPatient patient, final FXSearchResultCodeRequest searchRequest) {
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        // The result code search criteria travel in the POST body, not in the path.
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.labresult.findByResultCode", context.getOnBehalfof().getId(), patient.getId());
        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType())
                .post(Entity.entity(searchRequest, restClient.getDefaultMediaType()));
        checkPostOK(response);
        final List<FXIndexedLabResultSearchResponse> searchResponse = response.readEntity(FXIndexedLabResultSearchResponseListType);
        // Same per-item sync as the other indexed searches. Each item's result and its entries are
        // synced against one patient.
        searchResponse.forEach(searchResponseItem -> {
            // Synchronize & Detach nested entities
            final FXLabResult labResult = searchResponseItem.getLabResult();
            if (labResult != null) {
                searchResponseItem.setLabResult(syncAndDetach(labResult, patient));
            }
            final List<FXLabResultEntry> labResultEntries = searchResponseItem.getLabResultEntries();
            if (CollectionUtils.isNotEmpty(labResultEntries)) {
                searchResponseItem.setLabResultEntries(injector.getInstance(LabResultEntryService.class).syncAndDetach(labResultEntries, patient));
            }
        });
        return searchResponse;
    }

    @Override
    public FXLabResult findCurrent(final FXPatient patient, final FXLabResult labResult) {
        // Both the patient and the lab result are resolved, since both of their ids go into the
        // path.
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        labResult.acceptNested(fetchIdFromLocalIdVisitor);
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.labresult.current", context.getOnBehalfof().getId(), patient.getId(),
                labResult.getId());
        assert wsPath != null;
        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
        checkGetOK(response);
        // The body is read as a single lab result with the item type and then synced with the
        // patient.
        final FXLabResult itemResponse = response.readEntity(getItemType());
        return syncAndDetach(itemResponse, patient);
    }

    @Override
    protected GenericType<List<FXLabResult>> getListType() {
        return FXLabResultListType;
    }

    @Override
    protected GenericType<FXLabResult> getItemType() {
        return FXLabResultType;
    }

    @Override
    protected GenericEntity<List<FXLabResult>> getListGenericEntity(final List<FXLabResult> items) {
        return new GenericEntity<List<FXLabResult>>(items) {
        };
    }

    /**
     * Supplies this service's create-all endpoint key to the base class in place of the default.
     */
    @Override
    protected String getCreateAllURI() {
        return "rest.endpoint.patient.labresult.createAll";
    }

    /**
     * Requests one letter through LetterService.findCachedById. An UnsupportedOfflineException is
     * rethrown as a ConnectionException.
     */
    private void prefetchLetter(final FXPatient patient, final Long incomingLetterID) {
        if (incomingLetterID == null) {
            return;
        }
        assert patient != null;
        try {
            // load the incoming letter of the result into the cache
            injector.getInstance(LetterService.class).findCachedById(patient, incomingLetterID);
        } catch (final UnsupportedOfflineException e) {
            throw new ConnectionException(e);
        }
    }

    private void prefetchLetters(final FXPatient patient, final Set<Long> incomingLetterIDs) {
        // Null or empty sets return before LetterService is fetched from the injector.
        if (CollectionUtils.isEmpty(incomingLetterIDs)) {
            return;
        }
        assert patient != null;
        try {
            // load the incoming letters of the results into the cache
            final LetterService letterService = injector.getInstance(LetterService.class);
            // All ids go in one cacheByIds call rather than one lookup per id. A failure in that
            // call is rethrown as a ConnectionException.
            letterService.cacheByIds(patient, incomingLetterIDs);
        } catch (final UnsupportedOfflineException e) {
            throw new ConnectionException(e);
        }
    }

}
