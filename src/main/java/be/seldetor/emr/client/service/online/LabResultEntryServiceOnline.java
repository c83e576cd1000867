/*
 * Fetches a patient's lab result entries from the REST server and returns them synced and
 * detached. Each finder resolves the patient's server ids and builds a path from a configured
 * endpoint key, filled with the on-behalf-of id and the patient id. It then sends a GET or a POST,
 * checks the response, reads the body through one of the static GenericType constants and passes
 * the result to syncAndDetach with the same patient. The sync hooks request the lab result each
 * entry points to through LabResultService. The detach hook resolves each entry's result entry
 * through LookupService.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.LabResultEntryService;
import be.seldetor.emr.client.service.LabResultService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.exceptions.ConnectionException;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXParameterSetMapSearchRequest;
import be.seldetor.emr.dto.javafx.FXParameterSetSearchRequest;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericEntity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;

@ContextScoped
public class LabResultEntryServiceOnline extends SubContactItemServiceOnline<FXLabResultEntry> implements LabResultEntryService {

    /**
     * Anonymous subclasses keep the full generic type at runtime, so readEntity can build a List
     * of entries rather than a raw list. The three constants are shared by all instances.
     */
    private static final GenericType<List<FXLabResultEntry>> FXLabResultEntryListType = new GenericType<List<FXLabResultEntry>>() {
    };
    private static final GenericType<FXLabResultEntry> FXLabResultEntryType = new GenericType<FXLabResultEntry>() {
    };
    private static final GenericType<Map<Long, List<FXLabResultEntry>>> FXLabResultEntryMap = new GenericType<Map<Long, List<FXLabResultEntry>>>() {
    };

    /**
     * Used only in processAfterDetach, to look up the result entry of each detached entry.
     */
    protected final LookupService lookupService;

    @Inject
    public LabResultEntryServiceOnline(final Injector injector, final SyncAndDetachStrategy<FXLabResultEntry> syncAndDetachStrategy,
            final RestClient restClient, final LocalContext context, final LookupService lookupService,
            final AccessManager accessManager, final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor) {
        super(injector, syncAndDetachStrategy, restClient, context, ModuleDomainEnum.MEDICAL_COMMUNICATION, accessManager,
                fetchIdFromLocalIdVisitor);
        this.lookupService = lookupService;

        // Registers the endpoint keys and the item placeholder that the inherited generic
        // operations work with. The finders below use their own keys instead.
        setIndexURI("rest.endpoint.patient.labresultentry.index");
        setItemURI("rest.endpoint.patient.labresultentry");
        setAllURI("rest.endpoint.patient.labresultentry.all");
        setAllRevisionsURI("rest.endpoint.patient.labresultentry.allRevisions");
        setSubContactURI("rest.endpoint.patient.labresultentry.subcontact");
        setFindByIdsURI("rest.endpoint.patient.labresultentry.findByIds");
        setItemPlaceholder("(labResultEntryId)");
    }

    @Override
    public List<FXLabResultEntry> findByLabResult(final FXLabResult labResult) {
        final FXPatient patient = labResult.getPatient();
        // Ids are resolved before patient.getId() is read, so the path carries the server id
        // rather than a local one.
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        // The key is filled with three arguments in this order: the on-behalf-of id, the patient
        // id and the lab result id.
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.labresultentry.labresult", context.getOnBehalfof().getId(), patient.getId(),
                labResult.getId());
        // Checked only when assertions are enabled; otherwise nothing stops a null path here.
        assert wsPath != null;
        // Perform GET call to server
        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
        checkGetOK(response);
        final List<FXLabResultEntry> entries = response.readEntity(getListType());
        // Every entry is synced against the lab result's own patient, not against a patient passed
        // in by the caller.
        return syncAndDetach(entries, patient);
    }

    @Override
    public List<FXLabResultEntry> findByResultCode(final FXPatient patient, final Long resultCodeId) {
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        // resultCodeId is the third path argument. Only the patient goes through the visitor; the
        // code is used as given.
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.labresultentry.resultcode", context.getOnBehalfof().getId(), patient.getId(),
                resultCodeId);
        assert wsPath != null;
        // Perform GET call to server
        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
        checkGetOK(response);
        final List<FXLabResultEntry> entries = response.readEntity(getListType());
        return syncAndDetach(entries, patient);
    }

    @Override
    public List<FXLabResultEntry> findByParameterSet(final FXPatient patient, final FXParameterSetSearchRequest searchRequest) {
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.labresultentry.parameterset", context.getOnBehalfof().getId(),
                patient.getId());
        assert wsPath != null;
        // Perform POST call to server
        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType())
                .post(Entity.entity(searchRequest, restClient.getDefaultMediaType()));
        checkGetOK(response);
        final List<FXLabResultEntry> entries = response.readEntity(getListType());
        return syncAndDetach(entries, patient);
    }

    @Override
    public Map<Long, List<FXLabResultEntry>> findByParameterSets(final FXPatient patient, final FXParameterSetMapSearchRequest searchRequest) {
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.labresultentry.parametersets", context.getOnBehalfof().getId(),
                patient.getId());
        assert wsPath != null;
        // Perform POST call to server
        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType())
                .post(Entity.entity(searchRequest, restClient.getDefaultMediaType()));
        checkGetOK(response);
        // The constant tells the reader to build a map from Long keys to lists of entries.
        final Map<Long, List<FXLabResultEntry>> labResultEntryMap = response.readEntity(FXLabResultEntryMap);
        // Synchronize and detach entries
        Map<Long, List<FXLabResultEntry>> syncAndDetachedMap = new HashMap<Long, List<FXLabResultEntry>>();
        // Each list is synced separately into a new map that keeps the server's keys. For example,
        // a response {3: [a, b], 8: []} gives {3: syncAndDetach([a, b]), 8: syncAndDetach([])}. An
        // empty response gives an empty map.
        labResultEntryMap.forEach((k, v) -> {
            syncAndDetachedMap.put(k, syncAndDetach(v, patient));
        });
        return syncAndDetachedMap;
    }

    @Override
    public FXLabResultEntry findMostRecentByResultCode(final FXPatient patient, final Long resultCodeId) {
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.labresultentry.mostRecentResultCode", context.getOnBehalfof().getId(), patient.getId(),
                resultCodeId);
        assert wsPath != null;
        // Perform GET call to server
        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
        checkGetOK(response);
        // This check comes before readEntity because a 204 response has no body to read. The
        // method therefore returns null when the patient has no entry for that result code.
        if (response.getStatus() == 204) { // 204 => No Content
            // No LabResultEntry Found
            return null;
        }
        return syncAndDetach(response.readEntity(getItemType()), patient);
    }

    @Override
    public FXLabResultEntry processAfterDetach(final FXLabResultEntry subContactItem) {
        // The base processing runs first. The entry's result entry is then looked up in place, and
        // the same instance is returned.
        super.processAfterDetach(subContactItem);
        lookupService.lookupResultEntry(subContactItem.getResultEntry());
        return subContactItem;
    }

    @Override
    public FXLabResultEntry processBeforeSync(final FXLabResultEntry entity, final FXPatient patient) {

        // After the base step, the lab result named by the entry is requested through
        // LabResultService.findCachedById. A null lab result id skips this.
        final FXLabResultEntry labResultEntry = super.processBeforeSync(entity, patient);
        prefetchLabResult(patient, labResultEntry.getLabResultID());
        return labResultEntry;
    }

    @Override
    public List<FXLabResultEntry> processBeforeSync(final List<FXLabResultEntry> entities, final FXPatient patient) {
        final List<FXLabResultEntry> labResultEntries = super.processBeforeSync(entities, patient);
        // Lab result ids are taken from the input list. The filter drops nulls and the set merges
        // duplicates; for example, ids 5, 5, null, 7 give {5, 7} and two lookups.
        final Set<Long> labResultIDs = entities.stream().map(entity -> entity.getLabResultID()).filter(labResultID -> labResultID != null).collect(Collectors.toSet());
        prefetchLabResults(patient, labResultIDs);
        return labResultEntries;
    }

    /**
     * Returns the shared constant, so no new type token is built on each call.
     */
    @Override
    protected GenericType<List<FXLabResultEntry>> getListType() {
        return FXLabResultEntryListType;
    }

    @Override
    protected GenericType<FXLabResultEntry> getItemType() {
        return FXLabResultEntryType;
    }

    /**
     * Wraps the list in an anonymous GenericEntity subclass, so the element type survives erasure
     * when the list is written as an entity.
     */
    @Override
    protected GenericEntity<List<FXLabResultEntry>> getListGenericEntity(final List<FXLabResultEntry> items) {
        return new GenericEntity<List<FXLabResultEntry>>(items) {
        };
    }

    /**
     * The service is looked up from the injector at call time. An UnsupportedOfflineException is
     * rethrown as a ConnectionException, so callers see a connection failure instead.
     */
    private void prefetchLabResult(final FXPatient patient, final Long labResultId) {
        if (labResultId == null) {
            return;
        }
        assert patient != null;
        try {
            injector.getInstance(LabResultService.class).findCachedById(patient, labResultId);
        } catch (final UnsupportedOfflineException e) {
            throw new ConnectionException(e);
        }
    }

    private void prefetchLabResults(final FXPatient patient, final Set<Long> labResultIds) {
        // Null or empty sets return before the service is fetched from the injector.
        if (CollectionUtils.isEmpty(labResultIds)) {
            return;
        }
        assert patient != null;
        final LabResultService labResultService = injector.getInstance(LabResultService.class);
        // Makes one lookup per distinct id. The first failure ends the loop, and the remaining ids
        // are not requested.
        for (final Long id : labResultIds) {
            try {
                labResultService.findCachedById(patient, id);
            } catch (final UnsupportedOfflineException e) {
                throw new ConnectionException(e);
            }
        }
    }

}
