/*
 * Reads a patient's parameter group entries (measured values grouped under a parameter group) from
 * the REST backend by group, result code, parameter set or most-recent value. All results are
 * synced and detached against the patient. Every query resolves local ids, fills a configured path
 * with the on-behalf-of id, the patient id and its arguments, and then sends a GET, or a POST
 * carrying a search request, before reading the body through the static type tokens. syncAndDetach
 * drives two hooks: processBeforeSync collects the parent parameter group ids and preloads them
 * through ParameterGroupService, and processAfterDetach formats results and attaches result code
 * and unit lookups. The most-recent-per-code list is cached in ParameterCache per patient, guarded
 * by one lock object per patient id.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.ParameterGroupEntryService;
import be.seldetor.emr.client.service.ParameterGroupService;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.service.parameter.ParameterCache;
import be.seldetor.emr.client.utils.ResultFormattingVisitor;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.exceptions.ConnectionException;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.lookup.ResultCode;
import be.seldetor.emr.common.lookup.ResultUnit;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXParameterSetMapSearchRequest;
import be.seldetor.emr.dto.javafx.FXParameterSetSearchRequest;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericEntity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

@ContextScoped
public class ParameterGroupEntryServiceOnline extends SubContactItemServiceOnline<FXParameterGroupEntry>
        implements ParameterGroupEntryService {

    private static final GenericType<List<FXParameterGroupEntry>> FXParameterGroupEntryListType = new GenericType<List<FXParameterGroupEntry>>() {
    };
    private static final GenericType<FXParameterGroupEntry> FXParameterGroupEntryType = new GenericType<FXParameterGroupEntry>() {
    };
    /**
     * Token for the map body of findByParameterSets, whose keys are Long and whose values are
     * entry lists.
     */
    private static final GenericType<Map<Long, List<FXParameterGroupEntry>>> FXParameterGroupEntryMap = new GenericType<Map<Long, List<FXParameterGroupEntry>>>() {
    };

    /**
     * Used both to build the ResultFormattingVisitor and to look up result codes and units.
     */
    private final LookupService lookupService;
    /**
     * Holds the per-patient lock map and the most-recent-grouped cache that
     * findMostRecentGroupedByResultCode shares with other users of this cache.
     */
    private final ParameterCache parameterCache;

    @Inject
    public ParameterGroupEntryServiceOnline(final Injector injector, final SyncAndDetachStrategy<FXParameterGroupEntry> syncAndDetachStrategy,
                                            final RestClient restClient, final LocalContext context,
                                            final LookupService lookupService, final AccessManager accessManager,
                                            final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor, final ParameterCache parameterCache) {
        super(injector, syncAndDetachStrategy, restClient, context, ModuleDomainEnum.MEDICAL_PARAMETER, accessManager, fetchIdFromLocalIdVisitor);
        this.lookupService = lookupService;
        this.parameterCache = parameterCache;
        setIndexURI("rest.endpoint.patient.parametergroupentries.index");
        setItemURI("rest.endpoint.patient.parametergroupentries");
        setAllURI("rest.endpoint.patient.parametergroupentries.all");
        setAllRevisionsURI("rest.endpoint.patient.parametergroupentries.allRevisions");
        setSubContactURI("rest.endpoint.patient.parametergroupentries.subcontact");
        setFindByIdsURI("rest.endpoint.patient.parametergroupentries.findByIds");
        setItemPlaceholder("(parametergroupentryId)");
    }

    @Override
    public List<FXParameterGroupEntry> findByParameterGroup(FXParameterGroup parameterGroup) {
        FXPatient patient = parameterGroup.getPatient();
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        parameterGroup.acceptNested(fetchIdFromLocalIdVisitor);

        // Arguments in order: on-behalf-of id, patient id, group id. All three were resolved by
        // the two visitor passes above.
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.parametergroupentries.parametergroup", context.getOnBehalfof().getId(), patient.getId(), parameterGroup.getId());
        assert wsPath != null;
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
        checkGetOK(response);

        List<FXParameterGroupEntry> entries = response.readEntity(getListType());

        return syncAndDetach(entries, patient);
    }

    @Override
    public List<FXParameterGroupEntry> findByResultCode(FXPatient patient, Long resultCodeId) {
        patient.acceptNested(fetchIdFromLocalIdVisitor);

        // The result code id is put into the path as given; only the patient goes through the
        // visitor.
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.parametergroupentries.resultCode", context.getOnBehalfof().getId(), patient.getId(), resultCodeId);
        assert wsPath != null;
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
        checkGetOK(response);

        List<FXParameterGroupEntry> entries = response.readEntity(getListType());

        return syncAndDetach(entries, patient);
    }

    @Override
    public FXParameterGroupEntry findMostRecentByResultCode(FXPatient patient, Long resultCodeId) {
        patient.acceptNested(fetchIdFromLocalIdVisitor);

        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.parametergroupentries.mostRecentResultCode", context.getOnBehalfof().getId(), patient.getId(), resultCodeId);
        assert wsPath != null;
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
        checkGetOK(response);

        // A 204 reaching this line carries no body, so null is returned instead of reading an
        // entity.
        if (response.getStatus() == 204) return null;

        return syncAndDetach(response.readEntity(getItemType()), patient);
    }

    @Override
    public List<FXParameterGroupEntry> findMostRecentGroupedByResultCode(FXPatient patient) {
        // One lock per patient so concurrent callers share a single fetch
        synchronized (parameterCache.getPatientLocks().computeIfAbsent(patient.getId(), key -> new Object())) {
            // The loader runs only when the cache holds no value for this patient id; a caller
            // that waited on the lock then finds the value the first caller stored instead of
            // fetching again.
            return parameterCache.getMostRecentGroupedByResultCodeCache().get(patient.getId(), patientId -> fetchMostRecentGroupedByResultCode(patient));
        }
    }

    private List<FXParameterGroupEntry> fetchMostRecentGroupedByResultCode(FXPatient patient) {
        // Without read access an empty list is returned, and because this runs inside the cache
        // loader, that empty list becomes the cached value for this patient.
        if (!accessManager.hasAccess(getReadAccessAttributes())) return Collections.emptyList();

        patient.acceptNested(fetchIdFromLocalIdVisitor);

        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.parametergroupentries.mostRecentGroupedByResultCode", context.getOnBehalfof().getId(), patient.getId());
        assert wsPath != null;
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
        checkGetOK(response);

        List<FXParameterGroupEntry> list = response.readEntity(getListType());

        return syncAndDetach(list, patient);
    }

    @Override
    public List<FXParameterGroupEntry> findByParameterSet(FXPatient patient, FXParameterSetSearchRequest searchRequest) {
        patient.acceptNested(fetchIdFromLocalIdVisitor);

        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.parametergroupentries.parameterset", context.getOnBehalfof().getId(), patient.getId());
        assert wsPath != null;
        // The search request goes in a POST body rather than the path, and the response is then
        // handled like the GET queries.
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType())
                .post(Entity.entity(searchRequest, restClient.getDefaultMediaType()));
        checkGetOK(response);

        List<FXParameterGroupEntry> entries = response.readEntity(getListType());

        return syncAndDetach(entries, patient);
    }

    @Override
    public Map<Long, List<FXParameterGroupEntry>> findByParameterSets(FXPatient patient, FXParameterSetMapSearchRequest searchRequest) {
        patient.acceptNested(fetchIdFromLocalIdVisitor);

        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.parametergroupentries.parametersets", context.getOnBehalfof().getId(), patient.getId());
        assert wsPath != null;
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType())
                .post(Entity.entity(searchRequest, restClient.getDefaultMediaType()));
        checkGetOK(response);

        Map<Long, List<FXParameterGroupEntry>> parameterGroupEntryMap = response.readEntity(FXParameterGroupEntryMap);

        // Each map value is synced on its own and the keys are kept: for example {5:[a,b], 9:[c]}
        // makes two syncAndDetach calls and yields {5:[a',b'], 9:[c']}. An empty response map
        // gives an empty HashMap.
        Map<Long, List<FXParameterGroupEntry>> syncAndDetachedMap = new HashMap<>();
        parameterGroupEntryMap.forEach((k, v) -> syncAndDetachedMap.put(k, syncAndDetach(v, patient)));

        return syncAndDetachedMap;
    }

    @Override
    public FXParameterGroupEntry processAfterDetach(FXParameterGroupEntry parameterGroupEntry) {
        // The superclass result is not used and the same argument is returned. The null check
        // comes after the call, so a null entity still reaches the superclass hook.
        super.processAfterDetach(parameterGroupEntry);
        if (parameterGroupEntry != null) {
            // Result values are formatted in the entry's own language before the lookup objects
            // are attached.
            parameterGroupEntry.acceptNested(new ResultFormattingVisitor(lookupService, parameterGroupEntry.getLanguage()));
            addLookupData(parameterGroupEntry);
        }
        return parameterGroupEntry;
    }

    @Override
    public List<FXParameterGroupEntry> processAfterDetach(final List<FXParameterGroupEntry> entities) {
        List<FXParameterGroupEntry> processedEntries = new ArrayList<>();

        for (FXParameterGroupEntry entity : entities) {
            processedEntries.add(this.processAfterDetach(entity));
        }

        return processedEntries;
    }

    @Override
    public FXParameterGroupEntry processBeforeAttach(final FXParameterGroupEntry entity) {
        // Every save of an entry passes here: the patient's cached most recent values are dropped, so the next
        // read fetches the saved ones.
        parameterCache.getMostRecentGroupedByResultCodeCache().invalidate(entity.getPatient().getId());
        return super.processBeforeAttach(entity);
    }

    @Override
    public FXParameterGroupEntry processBeforeSync(FXParameterGroupEntry entity, FXPatient patient) {
        // Preloads the entry's parent parameter group into the ParameterGroupService cache; a null
        // group id is skipped inside prefetchParameterGroup.
        FXParameterGroupEntry parameterGroupEntry = super.processBeforeSync(entity, patient);
        prefetchParameterGroup(patient, parameterGroupEntry.getParameterGroupID());
        return parameterGroupEntry;
    }

    @Override
    public List<FXParameterGroupEntry> processBeforeSync(List<FXParameterGroupEntry> entities, FXPatient patient) {
        List<FXParameterGroupEntry> parameterGroupEntries = super.processBeforeSync(entities, patient);
        // Duplicate and null group ids are dropped so the batch call asks for each group once:
        // entries with ids 3, 3, null, 7 give {3, 7}. The ids are taken from the input list, not
        // from the list the superclass returned.
        Set<Long> parameterGroupIDs = new HashSet<>();
        for (FXParameterGroupEntry entity : entities) {
            Long parameterGroupID = entity.getParameterGroupID();
            if (parameterGroupID != null) {
                parameterGroupIDs.add(parameterGroupID);
            }
        }
        prefetchParameterGroups(patient, parameterGroupIDs);
        return parameterGroupEntries;
    }

    @Override
    public FXParameterGroupEntry findCurrent(FXPatient patient, FXParameterGroupEntry parameterGroupEntry) {
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        parameterGroupEntry.acceptNested(fetchIdFromLocalIdVisitor);
        // Both ids were resolved just above, because both go into the path.
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.parametergroupentries.current", context.getOnBehalfof().getId(), patient.getId(), parameterGroupEntry.getId());
        assert wsPath != null;

        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
        checkGetOK(response);

        FXParameterGroupEntry itemResponse = response.readEntity(getItemType());
        return syncAndDetach(itemResponse, patient);
    }

    @Override
    protected GenericType<List<FXParameterGroupEntry>> getListType() {
        return FXParameterGroupEntryListType;
    }

    @Override
    protected GenericType<FXParameterGroupEntry> getItemType() {
        return FXParameterGroupEntryType;
    }

    @Override
    protected GenericEntity<List<FXParameterGroupEntry>> getListGenericEntity(List<FXParameterGroupEntry> items) {
        return new GenericEntity<List<FXParameterGroupEntry>>(items) {
        };
    }

    /**
     * Only entries whose value is an FXResultValue are touched. A null code or unit skips that
     * lookup, and a lookup that finds nothing leaves the existing field unchanged. The same object
     * is returned.
     */
    private FXParameterGroupEntry addLookupData(FXParameterGroupEntry parameterGroupEntry) {
        ResultCode resultCode = null;
        ResultUnit resultUnit = null;
        if (parameterGroupEntry.getEntry() instanceof FXResultValue) {
            FXResultValue fxResultValue = (FXResultValue) parameterGroupEntry.getEntry();
            Long code = fxResultValue.getCode();
            Long unit = fxResultValue.getUnit();
            resultCode = code != null ? lookupService.findResultCode(code) : null;
            resultUnit = unit != null ? lookupService.findResultUnit(unit) : null;
            if (resultCode != null) {
                fxResultValue.setResultCode(resultCode);
            }
            if (resultUnit != null) {
                fxResultValue.setResultUnit(resultUnit);
            }
        }
        return parameterGroupEntry;
    }

    /**
     * ParameterGroupService is fetched from the injector at call time instead of being a
     * constructor dependency.
     */
    private void prefetchParameterGroup(FXPatient patient, Long parameterGroupId) {
        if (parameterGroupId == null) {
            return;
        }

        assert patient != null;

        try {
            injector.getInstance(ParameterGroupService.class).findCachedById(patient, parameterGroupId);
        } catch (UnsupportedOfflineException e) {
            // An UnsupportedOfflineException is rewrapped so callers of this online service see a
            // ConnectionException.
            throw new ConnectionException(e);
        }
    }

    private void prefetchParameterGroups(FXPatient patient, Set<Long> parameterGroupIds) {
        // Covers both a null and an empty set, so no batch call is made when no entry had a group
        // id.
        if (CollectionUtils.isEmpty(parameterGroupIds)) {
            return;
        }

        assert patient != null;

        final ParameterGroupService parameterGroupService = injector.getInstance(ParameterGroupService.class);
        try {
            // One batch call loads all collected groups into the ParameterGroupService cache.
            parameterGroupService.cacheByIds(patient, parameterGroupIds);
        } catch (UnsupportedOfflineException e) {
            throw new ConnectionException(e);
        }
    }

}
