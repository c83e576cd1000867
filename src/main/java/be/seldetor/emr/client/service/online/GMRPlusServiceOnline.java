/*
 * Fetches and updates a patient's GMR-plus data over REST and merges the server's answer into the
 * local entity state. findGMRPlus reads the anamnese parameter group and its entries from the
 * server and syncs them for the patient. updateGmrPlus prepares the health approach, enrollment
 * and every parameter group and entry, and sends them in one PUT. It then syncs the returned
 * sub-contacts, items and health approach. Both calls use the same endpoint path, built from the
 * on-behalf-of id and the patient id. Each prepareForCrud overload resolves the entity's own
 * service through the injector.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.GMRPlusService;
import be.seldetor.emr.client.service.HealthApproachService;
import be.seldetor.emr.client.service.ParameterGroupEntryService;
import be.seldetor.emr.client.service.ParameterGroupService;
import be.seldetor.emr.client.service.RecordItemServiceVisitor;
import be.seldetor.emr.client.service.SubContactItemService;
import be.seldetor.emr.client.service.SubContactService;
import be.seldetor.emr.client.service.impl.DynamicServiceBase;
import be.seldetor.emr.client.service.impl.DynamicTransactionStrategy;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXEnrollment;
import be.seldetor.emr.dto.javafx.FXGMRPlusData;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupAndEntries;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.FXUpdateGMRPlusRequest;
import be.seldetor.emr.dto.javafx.FXUpdateGMRPlusResponse;
import be.seldetor.emr.dto.javafx.GMRPlusData;
import be.seldetor.emr.dto.javafx.NavigableParameterGroup;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContextScoped
public class GMRPlusServiceOnline extends DynamicServiceBase implements GMRPlusService {

    /**
     * Anonymous GenericType subclasses keep the full generic type after erasure, so readEntity can
     * deserialise into the right DTO; they hold no state and are shared by all instances.
     */
    private static final GenericType<FXUpdateGMRPlusResponse> FXUpdateGMRPlusResponseType = new GenericType<FXUpdateGMRPlusResponse>() {
    };
    private static final GenericType<FXGMRPlusData> FXGMRPlusDataType = new GenericType<FXGMRPlusData>() {
    };

    protected final RestClient restClient;
    protected final LocalContext context;
    /**
     * Applied before ids are read or payloads are sent: to the patient and contact, to every
     * sub-contact, and to each processed item.
     */
    protected final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor;

    @Inject
    public GMRPlusServiceOnline(final Injector injector,
                                final RecordItemServiceVisitor recordItemServiceVisitor,
                                final DynamicTransactionStrategy dynamicTransactionStrategy,
                                final RestClient restClient,
                                final LocalContext context,
                                final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor) {
        super(injector, recordItemServiceVisitor, dynamicTransactionStrategy);
        this.restClient = restClient;
        this.context = context;
        this.fetchIdFromLocalIdVisitor = fetchIdFromLocalIdVisitor;
    }


    @Override
    public GMRPlusData findGMRPlus(final FXPatient patient) {
        // The patient goes through fetchIdFromLocalIdVisitor before patient.getId() is read into
        // the endpoint path below.
        patient.acceptNested(fetchIdFromLocalIdVisitor);

        // The property key is a path template; the on-behalf-of id and the patient id are passed
        // in that order to fill it, and updateGmrPlus builds the same path.
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.gmrplus",
                context.getOnBehalfof().getId(),
                patient.getId());
        final Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .get();
        checkPostOK(response);

        // A 204 No Content status means the server has no GMR-plus data for this patient, so
        // callers get null rather than an empty GMRPlusData.
        if (HttpURLConnection.HTTP_NO_CONTENT == response.getStatus()) {
            return null;
        }

        FXGMRPlusData fxGmrPlusData = response.readEntity(FXGMRPlusDataType);
        // Only the navigation flags and the synced group are copied into the returned wrapper; the
        // server DTO itself is not returned.
        NavigableParameterGroup gmrPlusAnamneseGroup = new NavigableParameterGroup();
        gmrPlusAnamneseGroup.setHasNext(fxGmrPlusData.getGmrPlusAnamneseGroup().getHasNext());
        gmrPlusAnamneseGroup.setHasPrevious(fxGmrPlusData.getGmrPlusAnamneseGroup().getHasPrevious());
        FXParameterGroupAndEntries groupAndEntries = fxGmrPlusData.getGmrPlusAnamneseGroup().getParameterGroupAndEntries();
        ParameterGroupService parameterGroupService = injector.getInstance(ParameterGroupService.class);
        ParameterGroupEntryService parameterGroupEntryService = injector.getInstance(ParameterGroupEntryService.class);
        gmrPlusAnamneseGroup.setParameterGroup(parameterGroupService.syncAndDetach(groupAndEntries.getParameterGroup(), patient));
        // The entries are synced into local state for the patient, but the returned wrapper holds
        // only the group, so callers reach the entries through that synced state.
        parameterGroupEntryService.syncAndDetach(groupAndEntries.getParameterGroupEntries(), patient);

        GMRPlusData gmrPlusData = new GMRPlusData();
        gmrPlusData.setGmrPlusAnamneseGroup(gmrPlusAnamneseGroup);

        return gmrPlusData;
    }

    @Override
    public FXHealthApproach updateGmrPlus(
            final FXPatient patient,
            final FXContact currentContact,
            final FXHealthApproach healthApproach,
            final FXEnrollment enrollment,
            final List<FXParameterGroup> parameterGroups) {
        // Both the patient and the current contact are visited first, because their ids go into
        // the path and into the request's currentContactId.
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        currentContact.acceptNested(fetchIdFromLocalIdVisitor);

        FXHealthApproach processedHealthApproach = prepareForCrud(healthApproach, false);
        // Collects every prepared sub-contact item that has an origId, across the enrollment, the
        // groups and the entries. It is later used to match response items back to their local
        // copies. The health approach uses the two-argument overload and never enters this map.
        Map<Long, FXSubContactItem> subContactItemsByOrigId = new HashMap<>();
        FXEnrollment processedEnrollment = prepareForCrud(enrollment, false, subContactItemsByOrigId);

        FXUpdateGMRPlusRequest request = new FXUpdateGMRPlusRequest();
        request.setCurrentContactId(currentContact.getId());
        request.setHealthApproach(processedHealthApproach);
        request.setEnrollment(processedEnrollment);

        // Each group is sent with its entries in one FXParameterGroupAndEntries. The entries are
        // read from the unprocessed group, but each entry is itself prepared, so it also lands in
        // subContactItemsByOrigId.
        for (FXParameterGroup parameterGroup : parameterGroups) {
            FXParameterGroupAndEntries groupAndEntries = new FXParameterGroupAndEntries();

            FXParameterGroup processedGroup = prepareForCrud(parameterGroup, false, subContactItemsByOrigId);
            groupAndEntries.setParameterGroup(processedGroup);
            for (FXParameterGroupEntry entry : parameterGroup.getParameterGroupEntries()) {
                FXParameterGroupEntry processedEntry = prepareForCrud(entry, false, subContactItemsByOrigId);
                groupAndEntries.getParameterGroupEntries().add(processedEntry);
            }
            request.getParameterGroups().add(groupAndEntries);
        }

        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.gmrplus",
                context.getOnBehalfof().getId(),
                patient.getId());
        final Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .put(Entity.entity(request, restClient.getDefaultMediaType()));
        checkPutOK(response);

        FXUpdateGMRPlusResponse fxResponse = response.readEntity(FXUpdateGMRPlusResponseType);
        // Sub-contacts are synced before the items, so items that refer to them find them already
        // in local state.
        injector.getInstance(SubContactService.class).syncAndDetach(fxResponse.getSubContacts(), patient);
        for (FXSubContactItem item : fxResponse.getItems()) {
            // An item whose id equals its origId is synced on its own. Otherwise the prepared
            // local item stored under origId is passed along as well, so the server copy can be
            // tied to it. For example, id 12 with origId 7 uses the map entry for key 7.
            if (item.getId().equals(item.getOrigId())) {
                syncAndDetach(item, patient);
            } else {
                syncAndDetach(item, patient, subContactItemsByOrigId.get(item.getOrigId()));
            }
        }
        return injector.getInstance(HealthApproachService.class)
                .syncAndDetach(fxResponse.getHealthApproach(), patient, processedHealthApproach);
    }


    /**
     * Runs the per-item pipeline: visit the sub-contacts, resolve the item's service by visiting
     * it with recordItemServiceVisitor, process it before attach, optionally outdate it, build
     * link IDs, visit the result, and record it by origId. All calls in this class pass isDelete
     * as false.
     */
    private <T extends FXSubContactItem> T prepareForCrud(final T item, final boolean isDelete,
                                                          final Map<Long, FXSubContactItem> subContactItemsByOrigId) {
        item.getSubContacts().forEach(sc -> sc.acceptNested(fetchIdFromLocalIdVisitor));

        final SubContactItemService<T> service = injector.getInstance((Class<SubContactItemService<T>>) item.accept(recordItemServiceVisitor));
        final T processedItem = service.processBeforeAttach(item);

        if (isDelete) {
            service.outdate(processedItem);
        }

        processedItem.buildLinkIDs();
        // The processed item is visited again because processBeforeAttach returns the object that
        // is actually sent, and only that object's ids matter for the request.
        processedItem.acceptNested(fetchIdFromLocalIdVisitor);

        if (processedItem.getOrigId() != null) {
            subContactItemsByOrigId.put(processedItem.getOrigId(), processedItem);
        }

        return processedItem;
    }

    /**
     * Follows the same steps as the generic overload, but it always uses HealthApproachService and
     * visits the episode rather than sub-contacts. It does not record the item by origId.
     */
    private FXHealthApproach prepareForCrud(final FXHealthApproach item, final boolean isDelete) {
        item.getEpisode().acceptNested(fetchIdFromLocalIdVisitor);

        final HealthApproachService service = injector.getInstance(HealthApproachService.class);
        final FXHealthApproach processedItem = service.processBeforeAttach(item);

        if (isDelete) {
            service.outdate(processedItem);
        }

        processedItem.buildLinkIDs();
        processedItem.acceptNested(fetchIdFromLocalIdVisitor);

        return processedItem;
    }
}
