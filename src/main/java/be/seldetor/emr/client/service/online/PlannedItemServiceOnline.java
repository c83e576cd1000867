/*
 * Client-side access to a patient's planned items over REST. Each finder builds its path from a
 * configured key filled with the on-behalf-of id and the patient id, adds any query parameters and
 * sends the request. It then checks the reply status and returns the decoded list through
 * syncAndDetach with the patient. Before an object's id goes into a path,
 * fetchIdFromLocalIdVisitor is applied to that object. After detach, each item gets a recurrence
 * type derived from its fields and has its codes replaced by lookups; before attach, the lookups
 * are turned back into codes.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.PlannedItemService;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.utils.FXPlannedItemUtility;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.request.SearchPlannedItemsRequest;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.RecurrenceType;
import be.seldetor.emr.common.enums.medical.StatusLifecycleType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.medical.TitleCodeType;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.client.WebTarget;
import jakarta.ws.rs.core.GenericEntity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

@ContextScoped
public class PlannedItemServiceOnline extends SubContactItemServiceOnline<FXPlannedItem> implements PlannedItemService {

    /**
     * Anonymous subclasses capture the full generic type so that readEntity can decode a
     * List<FXPlannedItem> despite type erasure. They are built once and shared by every instance.
     */
    private static final GenericType<List<FXPlannedItem>> FXPlannedItemListType = new GenericType<List<FXPlannedItem>>() {
    };
    private static final GenericType<FXPlannedItem> FXPlannedItemType = new GenericType<FXPlannedItem>() {
    };

    /**
     * Used only by the detach and attach hooks, to swap codes for lookups and back.
     */
    private final LookupService lookupService;

    @Inject
    public PlannedItemServiceOnline(
            final Injector injector,
            final SyncAndDetachStrategy<FXPlannedItem> syncAndDetachStrategy,
            final RestClient restClient,
            final LocalContext context,
            final LookupService lookupService,
            final AccessManager accessManager,
            final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor) {
        // Planned items are filed under the medical planning module domain, which is passed to the
        // base class along with the shared collaborators.
        super(injector, syncAndDetachStrategy, restClient, context,
                ModuleDomainEnum.MEDICAL_PLANNING, accessManager, fetchIdFromLocalIdVisitor);
        this.lookupService = lookupService;
        // These setters store configuration keys, not literal paths: find later passes
        // getIndexURI() to Configuration.getPropertyWithContext. The placeholder names the token
        // in the item path that stands for an item id.
        setIndexURI("rest.endpoint.patient.plannedItem.index");
        setItemURI("rest.endpoint.patient.plannedItem");
        setAllURI("rest.endpoint.patient.plannedItem.all");
        setAllRevisionsURI("rest.endpoint.patient.plannedItem.allRevisions");
        setSubContactURI("rest.endpoint.patient.plannedItem.subcontact");
        setFindByIdsURI("rest.endpoint.patient.plannedItem.findByIds");
        setItemPlaceholder("(plannedItemId)");
    }

    @Override
    public List<FXPlannedItem> findByTitle(final FXPatient patient, final TitleCodeType titleCodeType, final String titleCode) {
        // The visitor runs on the patient before getId is read, so the path carries the id as it
        // stands after the visit.
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.plannedItem.title",
                context.getOnBehalfof().getId(),
                patient.getId());
        // This check runs only when the JVM has assertions enabled; it records that the key must
        // be configured.
        assert wsPath != null;
        // Both values become query parameters. JAX-RS turns the enum into text through toString.
        WebTarget webTarget = restClient.resource().path(wsPath)
                .queryParam("titleCodeType", titleCodeType)
                .queryParam("titleCode", titleCode);
        Response response = webTarget.
                request(restClient.getDefaultMediaType()).
                get();
        // The status check comes first, so the body is decoded only after checkGetOK has returned.
        checkGetOK(response);
        List<FXPlannedItem> plannedItems = response.readEntity(getListType());
        // Every finder here ends the same way: it returns the items through syncAndDetach with the
        // patient rather than as they were decoded.
        return syncAndDetach(plannedItems, patient);
    }

    @Override
    public List<FXPlannedItem> findByTitleAndStatus(final FXPatient patient, final TitleCodeType titleCodeType, final String titleCode, final StatusLifecycleType status) {
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.plannedItem.title.status",
                context.getOnBehalfof().getId(),
                patient.getId());
        assert wsPath != null;
        WebTarget webTarget = restClient.resource().path(wsPath)
                .queryParam("titleCodeType", titleCodeType)
                .queryParam("titleCode", titleCode)
                .queryParam("status", status);
        Response response = webTarget.
                request(restClient.getDefaultMediaType()).
                get();
        checkGetOK(response);
        List<FXPlannedItem> plannedItems = response.readEntity(getListType());
        return syncAndDetach(plannedItems, patient);
    }

    @Override
    public List<FXPlannedItem> find(final FXPatient patient, final StatusType statusType, final Date toDate) {
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        // Uses the index key set in the constructor, so changing setIndexURI also changes this
        // endpoint.
        String wsPath = Configuration.getPropertyWithContext(getIndexURI(),
                context.getOnBehalfof().getId(),
                patient.getId());
        assert wsPath != null;
        WebTarget webTarget = restClient.resource().path(wsPath);
        // Both filters are optional, and a null value simply omits its parameter. Passing both as
        // null queries the bare index path.
        if (statusType != null) {
            webTarget = webTarget.queryParam("status", statusType.getLiteral());
        }
        if (toDate != null) {
            // A new SimpleDateFormat is created per call because the class is not thread-safe. The
            // pattern gives year, two-digit month and two-digit day separated by slashes, in the
            // JVM's default time zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
            webTarget = webTarget.queryParam("toDate", dateFormat.format(toDate));
        }
        Response response = webTarget.request(restClient.getDefaultMediaType())
                .get();
        checkGetOK(response);
        List<FXPlannedItem> plannedItems = response.readEntity(getListType());
        return syncAndDetach(plannedItems, patient);
    }

    @Override
    public FXPlannedItem processAfterDetach(final FXPlannedItem entity) {
        // Null in gives null out, and the check happens before the base hook is called.
        if (entity == null) {
            return null;
        }
        FXPlannedItem plannedItem = super.processAfterDetach(entity);
        // The recurrence type is derived, not read. Any unit or value gives RECURRENCE; with
        // neither, a non-empty repetition scheme gives SCHEMA, and otherwise NONE. For example,
        // unit null, value null and three scheme entries give SCHEMA, while value 2 with unit null
        // gives RECURRENCE.
        if (plannedItem.getRecurrenceUnit() == null && plannedItem.getRecurrenceValue() == null) {
            if (CollectionUtils.isNotEmpty(plannedItem.getRepetitionSchemeEntries())) {
                plannedItem.setRecurrenceType(RecurrenceType.SCHEMA);
            } else {
                plannedItem.setRecurrenceType(RecurrenceType.NONE);
            }
        } else {
            plannedItem.setRecurrenceType(RecurrenceType.RECURRENCE);
        }
        // Runs after the base hook and the recurrence step, so lookups are applied to the item the
        // base returned.
        lookupService.replaceCodesByLookups(plannedItem);
        return plannedItem;
    }

    @Override
    public FXPlannedItem processBeforeAttach(final FXPlannedItem entity) {
        if (entity == null) {
            return null;
        }
        FXPlannedItem plannedItem = super.processBeforeAttach(entity);
        // Reverses the lookup replacement done in processAfterDetach, so codes are what gets
        // attached.
        lookupService.replaceLookupsByCodes(plannedItem);
        return plannedItem;
    }

    @Override
    public List<FXPlannedItem> findByHealthApproach(final FXHealthApproach healthApproach) {
        // The patient is taken from the health approach. Both objects get the visitor before their
        // ids are read into the path and the query.
        FXPatient patient = healthApproach.getPatient();
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        healthApproach.acceptNested(fetchIdFromLocalIdVisitor);
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.plannedItem.healthApproach",
                context.getOnBehalfof().getId(),
                patient.getId());
        assert wsPath != null;
        Response response = restClient.
                resource().
                path(wsPath).
                queryParam("healthApproachId", "" + healthApproach.getId()).
                request(restClient.getDefaultMediaType()).
                get();
        checkGetOK(response);
        List<FXPlannedItem> plannedItems = response.readEntity(getListType());
        return syncAndDetach(plannedItems, patient);
    }

    @Override
    public List<FXPlannedItem> findItemsForDashboard(final FXPatient patient, final Date toDate) {
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.plannedItem.dashboard",
                context.getOnBehalfof().getId(),
                patient.getId());
        assert wsPath != null;
        WebTarget webTarget = restClient.resource().path(wsPath);
        // Only an upper date bound is sent, in the same format as in find. A null date omits it.
        if (toDate != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
            webTarget = webTarget.queryParam("toDate", dateFormat.format(toDate));
        }
        Response response = webTarget
                .request(restClient.getDefaultMediaType())
                .get();
        checkGetOK(response);
        List<FXPlannedItem> plannedItems = response.readEntity(getListType());
        return syncAndDetach(plannedItems, patient);
    }

    @Override
    public FXPlannedItem findCurrent(final FXPatient patient, final FXPlannedItem plannedItem) {
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        plannedItem.acceptNested(fetchIdFromLocalIdVisitor);
        // The path carries the on-behalf-of id, the patient id and the planned item id. The reply
        // is a single item, decoded with getItemType.
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.plannedItem.current",
                context.getOnBehalfof().getId(),
                patient.getId(),
                plannedItem.getId());
        assert wsPath != null;
        Response response = restClient.
                resource().
                path(wsPath).
                request(restClient.getDefaultMediaType()).
                get();
        checkGetOK(response);
        FXPlannedItem itemResponse = response.readEntity(getItemType());
        return syncAndDetach(itemResponse, patient);
    }

    @Override
    public Map<String, List<FXPlannedItem>> find(final FXPatient patient, final SearchPlannedItemsRequest searchPlannedItemsRequest) {
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.plannedItem.find",
                context.getOnBehalfof().getId(),
                patient.getId());
        // The search criteria travel as a POST body in the default media type instead of as query
        // parameters, so the status is checked with checkPostOK.
        Response response = restClient
                .resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .post(Entity.entity(searchPlannedItemsRequest, restClient.getDefaultMediaType()));
        checkPostOK(response);
        List<FXPlannedItem> items = response.readEntity(getListType());
        List<FXPlannedItem> syncedAndDetachedItems = syncAndDetach(items, patient);
        // The synced list is regrouped into a map by FXPlannedItemUtility.convertToMap before it
        // is returned.
        return FXPlannedItemUtility.convertToMap(syncedAndDetachedItems);
    }

    @Override
    public List<FXPlannedItem> findByTypeCodeAndStatus(final FXPatient patient, final String typeCode, final StatusLifecycleType status) {
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.plannedItem.findByTypeAndStatus",
                context.getOnBehalfof().getId(),
                patient.getId());
        assert wsPath != null;
        // typeCode is sent as a free string, and status is an enum sent through toString.
        Response response = restClient.resource().path(wsPath)
                .queryParam("typeCode", typeCode)
                .queryParam("status", status)
                .request(restClient.getDefaultMediaType()).
                get();
        checkGetOK(response);
        List<FXPlannedItem> plannedItems = response.readEntity(getListType());
        return syncAndDetach(plannedItems, patient);
    }

    @Override
    protected GenericType<List<FXPlannedItem>> getListType() {
        return FXPlannedItemListType;
    }

    @Override
    protected GenericType<FXPlannedItem> getItemType() {
        return FXPlannedItemType;
    }

    @Override
    protected GenericEntity<List<FXPlannedItem>> getListGenericEntity(final List<FXPlannedItem> items) {
        // The anonymous subclass keeps the List<FXPlannedItem> type visible to JAX-RS when the
        // list is written as an entity.
        return new GenericEntity<List<FXPlannedItem>>(items) {
                };
    }

}
