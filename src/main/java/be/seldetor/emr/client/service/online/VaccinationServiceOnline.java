/*
 * Client-side vaccination service that works on one patient's vaccinations through REST endpoints
 * and builds on the generic sub-contact item service for the common CRUD paths. Each call first
 * runs the id visitor over the patient and related entities. It then builds the URL from a
 * configuration key, with the on-behalf-of user id and the patient id as context. Outgoing
 * entities are normalised in processBeforeAttach. The sync hooks prefetch performer and recorder
 * users, and the detach hook sets the stock-change flag and swaps vaccination codes for
 * descriptions. The v2 create and update calls also return the stock data sent by the server.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.UserService;
import be.seldetor.emr.client.service.VaccinationService;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.utils.CRUDLogger;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.exceptions.ConnectionException;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXVaccination;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;
import be.seldetor.emr.dto.javafx.vaccination.FxVaccinationData;
import be.seldetor.emr.dto.javafx.vaccination.FxVaccinationRegisteredResponse;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericEntity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Online container for {@link FXVaccination} entities based on a web service
 */
@ContextScoped
public class VaccinationServiceOnline extends SubContactItemServiceOnline<FXVaccination> implements VaccinationService {

    /**
     * This anonymous subclass keeps the List<FXVaccination> type argument at runtime, so the
     * response reader can deserialise a typed list. It is immutable, so one shared constant is
     * enough.
     */
    private static final GenericType<List<FXVaccination>> FXVaccinationListType = new GenericType<List<FXVaccination>>() {
    };
    private static final GenericType<FXVaccination> FXVaccinationType = new GenericType<FXVaccination>() {
    };
    /**
     * In this class it is used only in processAfterDetach, to replace vaccination codes with their
     * descriptions.
     */
    protected final LookupService lookupService;

    @Inject
    public VaccinationServiceOnline(final Injector injector, final SyncAndDetachStrategy<FXVaccination> syncAndDetachStrategy, final RestClient restClient,
                                    final LocalContext context, final AccessManager accessManager, final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor,
                                    final LookupService lookupService) {
        super(injector, syncAndDetachStrategy, restClient, context, ModuleDomainEnum.MEDICAL_VACCINATION, accessManager, fetchIdFromLocalIdVisitor);
        this.lookupService = lookupService;

        // These values are configuration keys, not paths; updateV2 shows the item key being
        // resolved through Configuration.getPropertyWithContext with the context ids.
        setIndexURI("rest.endpoint.patient.vaccinations.index");
        setItemURI("rest.endpoint.patient.vaccinations");
        setAllURI("rest.endpoint.patient.vaccinations.all");
        setAllRevisionsURI("rest.endpoint.patient.vaccinations.allRevisions");
        setSubContactURI("rest.endpoint.patient.vaccinations.subcontact");
        setFindByIdsURI("rest.endpoint.patient.vaccinations.findByIds");
        setItemPlaceholder("(vaccinationId)");
    }

    @Override
    public FxVaccinationData createV2(final FXVaccination subContactItem) {
        // Resolve server ids for the patient and every linked sub-contact before they are
        // serialised or used to build the index path.
        FXPatient patient = subContactItem.getPatient();
        patient.acceptNested(fetchIdFromLocalIdVisitor);

        for (FXSubContact subContact : subContactItem.getSubContacts()) {
            subContact.acceptNested(fetchIdFromLocalIdVisitor);
        }

        // Normalisation, from the parent and from the stock-location trimming here, runs before
        // buildLinkIDs, so the link ids come from the processed copy that is actually sent.
        FXVaccination processedItem = processBeforeAttach(subContactItem);
        processedItem.buildLinkIDs();

        String wsPath = buildIndexPath(processedItem);
        assert wsPath != null;
        CRUDLogger.getInstance().logCreate(this, processedItem);
        // The request is a POST of the processed item to the resolved index path with "/v2"
        // appended.
        Response response = restClient.resource().path(wsPath + "/v2").request(restClient.getDefaultMediaType()).post(Entity.entity(processedItem, restClient.getDefaultMediaType()));
        checkCreateOK(response);
        // Only the vaccination part of the reply is synced and detached against the patient; the
        // stock part is copied unchanged into a new result.
        FxVaccinationData itemResponse = response.readEntity(FxVaccinationData.class);
        return FxVaccinationData.builder()
                .vaccination(syncAndDetach(itemResponse.getVaccination(), patient))
                .stock(itemResponse.getStock())
                .build();
    }

    @Override
    public FxVaccinationData updateV2(final FXVaccination subContactItem) {
        // Unlike create, the item itself is also visited, because its id goes into the item URL
        // below.
        subContactItem.acceptNested(fetchIdFromLocalIdVisitor);

        FXPatient patient = subContactItem.getPatient();
        patient.acceptNested(fetchIdFromLocalIdVisitor);

        for (FXSubContact subContact : subContactItem.getSubContacts()) {
            subContact.acceptNested(fetchIdFromLocalIdVisitor);
        }

        FXVaccination processedItem = processBeforeAttach(subContactItem);
        processedItem.buildLinkIDs();

        // The item template is filled in this order: on-behalf-of user id, patient id, vaccination
        // id. Then "/v2" is appended and the processed item is sent with PUT.
        String wsPath = Configuration.getPropertyWithContext(getItemURI(), context.getOnBehalfof().getId(), patient.getId(), processedItem.getId());
        assert wsPath != null;
        CRUDLogger.getInstance().logUpdate(this, processedItem);
        Response response = restClient.resource().path(wsPath + "/v2").request(restClient.getDefaultMediaType()).put(Entity.entity(processedItem, restClient.getDefaultMediaType()));
        checkPutOK(response);
        FxVaccinationData itemResponse = response.readEntity(FxVaccinationData.class);
        // Unlike create, the processed item is passed to syncAndDetach as an extra argument
        // alongside the patient.
        return FxVaccinationData.builder()
                .vaccination(syncAndDetach(itemResponse.getVaccination(), patient, processedItem))
                .stock(itemResponse.getStock())
                .build();
    }

    @Override
    public FxVaccinationRegisteredResponse isVaccinationRegisteredOnDate(final FXPatient patient, final String snomedCode, final Date actionDate) {
        // A missing code or date returns a "not registered" answer without any request; a blank
        // snomedCode or a null actionDate both yield registered=false.
        if (!StringUtils.isBlank(snomedCode) && actionDate != null) {
            // A new formatter is made on each call, and the date is sent as a yyyy-MM-dd query
            // value, so only the calendar day reaches the server.
            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
            String formattedActionDate = dateFormatter.format(actionDate);
            patient.acceptNested(fetchIdFromLocalIdVisitor);
            String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.vaccinations.registeredToday", context.getOnBehalfof().getId(), patient.getId());
            Response response = restClient.resource().path(wsPath)
                    .queryParam("snomedCode", snomedCode)
                    .queryParam("actionDate", formattedActionDate)
                    .request(restClient.getDefaultMediaType()).get();
            checkPostOK(response);
            return response.readEntity(FxVaccinationRegisteredResponse.class);
        } else {
            return FxVaccinationRegisteredResponse.builder().registered(false).build();
        }
    }

    @Override
    public FXVaccination findMostRecentByIndication(final FXPatient patient, final String indication) {
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.vaccinations.findMostRecentByIndication", context.getOnBehalfof().getId(), patient.getId(), indication);
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
        checkPostOK(response);

        // On a 204 No Content reply, null is returned instead of reading a body, so callers must
        // handle null.
        if (Response.Status.fromStatusCode(response.getStatus()) == Response.Status.NO_CONTENT) {
            return null;
        }
        return syncAndDetach(response.readEntity(getItemType()), patient);
    }

    @Override
    public List<FXVaccination> findMostRecentByIndications(final FXPatient patient, final List<String> indications) {
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.vaccinations.findMostRecentByIndications", context.getOnBehalfof().getId(), patient.getId());
        // The indications go in the request body, unlike the single-indication lookup, which puts
        // the indication in the path.
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(indications, restClient.getDefaultMediaType()));
        checkPostOK(response);

        // On 204 this returns null, not an empty list, so callers must check for null.
        if (Response.Status.fromStatusCode(response.getStatus()) == Response.Status.NO_CONTENT) {
            return null;
        }
        return syncAndDetach(response.readEntity(getListType()), patient);
    }

    @Override
    public List<FXVaccination> findOutdatedByPatient(final FXPatient patient) {
        // Without read access, an empty list is returned and no request is made.
        if (!accessManager.hasAccess(getReadAccessAttributes())) {
            return Collections.emptyList();
        }

        patient.acceptNested(fetchIdFromLocalIdVisitor);
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.vaccinations.outdated", context.getOnBehalfof().getId(), patient.getId());
        assert wsPath != null;
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
        checkGetOK(response);
        return syncAndDetach(response.readEntity(getListType()), patient);
    }

    @Override
    public FXVaccination findCurrent(final FXPatient patient, final FXVaccination vaccination) {
        // Both the patient and the vaccination ids are resolved, because both go into the
        // "current" endpoint URL.
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        vaccination.acceptNested(fetchIdFromLocalIdVisitor);

        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.vaccinations.current", context.getOnBehalfof().getId(), patient.getId(), vaccination.getId());
        assert wsPath != null;
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
        checkGetOK(response);
        FXVaccination itemResponse = response.readEntity(getItemType());
        return syncAndDetach(itemResponse, patient);
    }

    @Override
    public FXVaccination processBeforeAttach(final FXVaccination entity) {
        FXVaccination vaccination = super.processBeforeAttach(entity);
        // A blank stock location becomes null; any other value is stripped of surrounding
        // whitespace, e.g. "  Fridge 2 " becomes "Fridge 2" and "   " becomes null.
        vaccination.setStockLocation(StringUtils.isBlank(vaccination.getStockLocation()) ? null : StringUtils.strip(vaccination.getStockLocation()));
        return vaccination;
    }

    @Override
    public FXVaccination processBeforeSync(final FXVaccination entity, final FXPatient patient) {
        FXVaccination vaccination = super.processBeforeSync(entity, patient);
        // This uses the incoming entity's performer and recorder ids. The Set removes duplicates,
        // so performer 7 and recorder 7 give a single lookup.
        prefetchUsers(patient, Stream.of(entity.getPerformerID(), entity.getRecorderID()).collect(Collectors.toSet()));
        return vaccination;
    }

    @Override
    public List<FXVaccination> processBeforeSync(final List<FXVaccination> entities, final FXPatient patient) {
        List<FXVaccination> fxVaccinations = super.processBeforeSync(entities, patient);
        // Ids from all entities are merged into one set, so each user is looked up once for the
        // whole list. Null ids may be present; prefetchUsers drops them.
        Set<Long> userIDs = entities.stream().flatMap(entity -> Stream.of(entity.getPerformerID(), entity.getRecorderID())).collect(Collectors.toSet());
        prefetchUsers(patient, userIDs);
        return fxVaccinations;
    }

    /**
     * Warms the user cache by calling findCachedById for each id and discards the results.
     * UserService is taken from the injector at call time rather than injected.
     */
    private void prefetchUsers(final FXPatient patient, final Set<Long> userIds) {
        // Two null ids collect into {null}, which is not empty and passes this check; the filter
        // below removes the null.
        if (CollectionUtils.isEmpty(userIds)) {
            return;
        }

        assert patient != null; //For online this should always be there
        UserService userService = injector.getInstance(UserService.class);
        userIds.stream().filter(userId -> Objects.nonNull(userId)).forEach(userId -> {
            try {
                userService.findCachedById(userId);
            } catch (UnsupportedOfflineException e) {
                throw new ConnectionException(e);
            }
        });
    }

    @Override
    public FXVaccination processAfterDetach(final FXVaccination vaccination) {
        final FXVaccination afterDetach = super.processAfterDetach(vaccination);
        // The stock-change flag is true when the stock location has non-blank text, and false when
        // it is null or blank.
        afterDetach.setStockChange(StringUtils.isNotBlank(afterDetach.getStockLocation()));
        // The object returned by the lookup service is the result, not afterDetach itself.
        return lookupService.replaceVaccinationCodesByDescriptions(afterDetach);
    }

    @Override
    protected GenericType<List<FXVaccination>> getListType() {
        return FXVaccinationListType;
    }

    @Override
    protected GenericType<FXVaccination> getItemType() {
        return FXVaccinationType;
    }

    @Override
    protected GenericEntity<List<FXVaccination>> getListGenericEntity(final List<FXVaccination> items) {
        // The anonymous subclass keeps the element type so the list can be serialised as a request
        // body.
        return new GenericEntity<List<FXVaccination>>(items) {
        };
    }

}
