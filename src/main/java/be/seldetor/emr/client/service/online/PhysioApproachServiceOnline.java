/*
 * Client-side service that sends every physio-approach operation for one patient to a REST backend
 * and turns the replies into the client's FX objects. Nearly every method follows the same order.
 * It runs the id visitor over the patient, builds a path from a configuration key with the acting
 * user's id, the patient id and often the approach id, sends the request through the RestClient,
 * checks the status, and reads a typed entity. Many requests also carry a tarification
 * application-session key. That key comes either from TarificationServiceOnline or from the
 * context with an expiry check, and for some calls only when the user has tarification read
 * access. Item results go through the inherited syncAndDetach, and the attach, detach and sync
 * hooks are handed to HealthApproachService.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.bindings.corilus.tarification.MemoCode;
import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.EpisodeService;
import be.seldetor.emr.client.service.HealthApproachService;
import be.seldetor.emr.client.service.PhysioApproachService;
import be.seldetor.emr.client.service.TarificationService;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.utils.CRUDLogger;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.request.ExecuteSessionsRequest;
import be.seldetor.emr.common.dto.request.ImmutablePhysioApproachSummariesRequest;
import be.seldetor.emr.common.dto.request.MergePhysioApproachesRequest;
import be.seldetor.emr.common.dto.request.PhysioApproachSummariesRequest;
import be.seldetor.emr.common.dto.response.ExecuteSessionResponseItem;
import be.seldetor.emr.common.dto.response.TarifPlusApplicationSessionKey;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPaymentOptions;
import be.seldetor.emr.dto.javafx.FXPaymentOptionsRequest;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPhysioApproachDetails;
import be.seldetor.emr.dto.javafx.FXPhysioApproachRequest;
import be.seldetor.emr.dto.javafx.FXPhysioApproachSummary;
import be.seldetor.emr.dto.javafx.FXWorkAccident;
import be.seldetor.emr.dto.javafx.FXWorkAccidentRequest;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * One instance exists per context scope. Tarification-related calls and the synchronized method
 * below therefore share this instance's monitor only within that scope.
 */
@ContextScoped
public class PhysioApproachServiceOnline extends PatientRecordItemServiceOnline<FXPhysioApproach> implements PhysioApproachService {

    /**
     * Anonymous GenericType subclasses keep the full generic type at runtime, so readEntity can
     * deserialize parameterized types such as lists, which a plain Class object cannot describe.
     */
    public static final GenericType<FXPhysioApproachDetails> FXPhysioApproachDetailsType = new GenericType<FXPhysioApproachDetails>() {};
    /**
     * Read permission on the tarification module. Code that checks it attaches a tarification
     * session key to a request when it holds, and null or an empty Optional when it does not.
     */
    protected final static AccessAttributes TARIFPLUS_ACCESS_ATTRIBUTES = new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.TARIFICATION).crudTypes(CRUDType.READ).build();
    /**
     * getListType and getItemType hand the list and single-item types to the inherited generic
     * operations. create, update, delete, findCurrent and merge also use the item type directly.
     */
    private static final GenericType<List<FXPhysioApproach>> FXPhysioApproachListType = new GenericType<List<FXPhysioApproach>>() {};
    private static final GenericType<FXPhysioApproach> FXPhysioApproachType = new GenericType<FXPhysioApproach>() {};
    private static final GenericType<FXPaymentOptions> FXPaymentOptionsType = new GenericType<FXPaymentOptions>() {};
    private static final GenericType<List<FXPhysioApproachSummary>> FXPhysioApproachSummaryListType = new GenericType<List<FXPhysioApproachSummary>>() {};
    private static final GenericType<List<ExecuteSessionResponseItem>> ExecuteSessionResponseItemListType = new GenericType<List<ExecuteSessionResponseItem>>() {};
    private static final GenericType<List<MemoCode>> memoCodeListType = new GenericType<List<MemoCode>>() {};

    /**
     * Passes MEDICAL_EPISODE as the module domain to the superclass, so this service is registered
     * under the medical-episode domain rather than tarification.
     */
    @Inject
    public PhysioApproachServiceOnline(final Injector injector, final SyncAndDetachStrategy<FXPhysioApproach> syncAndDetachStrategy, final RestClient restClient, final LocalContext context,
                                       final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor, final AccessManager accessManager) {
        super(injector, syncAndDetachStrategy, restClient, context, accessManager, ModuleDomainEnum.MEDICAL_EPISODE, fetchIdFromLocalIdVisitor);
        // These are configuration keys, not literal paths. create reads the index key back through
        // getIndexURI, and update and delete read the item key through getItemURI.
        this.setIndexURI("rest.endpoint.patient.physioapproaches.index");
        this.setItemURI("rest.endpoint.patient.physioapproaches");
        this.setAllURI("rest.endpoint.patient.physioapproaches.all");
        this.setFindByIdsURI("rest.endpoint.patient.physioapproaches.findByIds");
        this.setAllRevisionsURI("rest.endpoint.patient.physioapproaches.allRevisions");
        this.setItemPlaceholder("(physioApproachId)");
    }

    /**
     * Fetches the detail view of one approach with a plain GET. No tarification key is sent.
     */
    @Override
    public FXPhysioApproachDetails findPhysioApproachDetails(final FXPhysioApproach physioApproach) {
        final FXPatient patient = physioApproach.getPatient();
        // The visitor runs before patient.getId() is read below, so the path is built from the id
        // the patient holds after the visit.
        patient.acceptNested(fetchIdFromLocalIdVisitor);

        // The order of the arguments after the key is the acting user's id, then the patient id,
        // then the approach id. The same order is used by every per-approach endpoint in this
        // class.
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.physioapproaches.details",
                context.getOnBehalfof().getId(), patient.getId(), physioApproach.getId());

        // The status is checked before the body is read, so readEntity only runs on a reply that
        // checkGetOK has accepted.
        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
        checkGetOK(response);
        return response.readEntity(FXPhysioApproachDetailsType);
    }

    /**
     * Loads summaries for the given approaches with one POST. It then links each summary to cached
     * client objects through process.
     */
    @Override
    public List<FXPhysioApproachSummary> findPhysioApproachSummaries(final FXPatient patient, final List<FXPhysioApproach> physioApproaches) {
        patient.acceptNested(fetchIdFromLocalIdVisitor);

        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.physioapproaches.summaries.v2", context.getOnBehalfof().getId(), patient.getId());
        // Only ids are sent. An empty input list sends an empty id list. An approach with a null
        // id puts a null entry in the list.
        final List<Long> physioApproachIds = physioApproaches.stream().map(p -> p.getId()).collect(Collectors.toList());

        // The builder receives the Optional from getTarifPlusApplicationSessionKey. Without
        // tarification access that Optional is empty, and the request is still sent.
        PhysioApproachSummariesRequest request = ImmutablePhysioApproachSummariesRequest.builder().physioApproachIds(physioApproachIds).applicationSessionKey(getTarifPlusApplicationSessionKey()).build();
        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType())
                .post(Entity.entity(request, restClient.getDefaultMediaType()));

        checkPostOK(response);
        final List<FXPhysioApproachSummary> result = response.readEntity(FXPhysioApproachSummaryListType);

        // The summaries returned are the same list instances read from the response, with episode
        // and approach references filled in.
        return process(result, patient);
    }

    /**
     * Asks the server to sync tarification data for the whole patient. Because the method is
     * synchronized, concurrent calls on this instance run one after another.
     */
    @Override
    public synchronized void syncTarificationData(final FXPatient patient) {
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.physioapproaches.syncTarification", context.getOnBehalfof().getId(), patient.getId());
        // The session key here always comes from TarificationServiceOnline, with no access check
        // and no context lookup, unlike getTarifPlusApplicationSessionKey.
        final TarifPlusApplicationSessionKey applicationSession = injector.getInstance(TarificationServiceOnline.class).getApplicationSession();
        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(applicationSession, restClient.getDefaultMediaType()));
        checkPostOK(response);
        response.close();
    }

    /**
     * Reads payment options with a POST, not a GET, because the tarification session key travels
     * in the request body.
     */
    @Override
    public FXPaymentOptions getPaymentOptions(final FXPhysioApproach physioApproach) {
        FXPatient patient = physioApproach.getPatient();
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.physioapproaches.getPaymentOptions", context.getOnBehalfof().getId(), patient.getId(), physioApproach.getId());
        final TarifPlusApplicationSessionKey applicationSession = injector.getInstance(TarificationServiceOnline.class).getApplicationSession();
        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(applicationSession, restClient.getDefaultMediaType()));
        checkPostOK(response);
        return response.readEntity(FXPaymentOptionsType);
    }

    /**
     * Wraps the options and the session key in one request object, so the server receives both in
     * a single POST body.
     */
    @Override
    public void updatePaymentOptions(final FXPhysioApproach physioApproach, final FXPaymentOptions paymentOptions) {
        FXPatient patient = physioApproach.getPatient();
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.physioapproaches.updatePaymentOptions", context.getOnBehalfof().getId(), patient.getId(), physioApproach.getId());
        final TarifPlusApplicationSessionKey applicationSession = injector.getInstance(TarificationServiceOnline.class).getApplicationSession();
        FXPaymentOptionsRequest paymentRequest = new FXPaymentOptionsRequest();
        paymentRequest.setPaymentOptions(paymentOptions);
        paymentRequest.setTarifPlusApplicationSessionKey(applicationSession);
        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(paymentRequest, restClient.getDefaultMediaType()));
        checkPostOK(response);
        response.close();
    }

    /**
     * Sends the changed work accident with the session key as a PUT, and the status is checked
     * with checkPutOK. createWorkAccident below uses a POST with checkPostOK.
     */
    @Override
    public void updateWorkAccident(FXPhysioApproach physioApproach, FXWorkAccident workAccident) {
        FXPatient patient = physioApproach.getPatient();
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.physioapproaches.updateWorkAccident", context.getOnBehalfof().getId(), patient.getId(), physioApproach.getId());
        final TarifPlusApplicationSessionKey applicationSession = injector.getInstance(TarificationServiceOnline.class).getApplicationSession();
        FXWorkAccidentRequest fxWorkAccidentRequest = new FXWorkAccidentRequest();
        fxWorkAccidentRequest.setWorkAccident(workAccident);
        fxWorkAccidentRequest.setTarifPlusApplicationSessionKey(applicationSession);
        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).put(Entity.entity(fxWorkAccidentRequest, restClient.getDefaultMediaType()));
        checkPutOK(response);
        response.close();
    }

    /**
     * Same request shape as updateWorkAccident, but sent to the create endpoint as a POST.
     */
    @Override
    public void createWorkAccident(FXPhysioApproach physioApproach, FXWorkAccident workAccident) {
        FXPatient patient = physioApproach.getPatient();
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.physioapproaches.createWorkAccident", context.getOnBehalfof().getId(), patient.getId(), physioApproach.getId());
        final TarifPlusApplicationSessionKey applicationSession = injector.getInstance(TarificationServiceOnline.class).getApplicationSession();
        FXWorkAccidentRequest fxWorkAccidentRequest = new FXWorkAccidentRequest();
        fxWorkAccidentRequest.setWorkAccident(workAccident);
        fxWorkAccidentRequest.setTarifPlusApplicationSessionKey(applicationSession);
        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(fxWorkAccidentRequest, restClient.getDefaultMediaType()));
        checkPostOK(response);
        response.close();
    }

    /**
     * POSTs the session key and reads the work accident of this approach. A 404 is tested before
     * checkPostOK, so it never reaches that status check.
     */
    @Override
    public FXWorkAccident getWorkAccident(FXPhysioApproach physioApproach) {
        FXPatient patient = physioApproach.getPatient();
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.physioapproaches.getWorkAccident", context.getOnBehalfof().getId(), patient.getId(), physioApproach.getId());
        final TarifPlusApplicationSessionKey applicationSession = injector.getInstance(TarificationServiceOnline.class).getApplicationSession();
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(applicationSession, restClient.getDefaultMediaType()));
        // a missing work accident is signalled to callers as a NullPointerException
        if (response.getStatus() == 404) {
            response.close();
            throw new NullPointerException();
        }
        checkPostOK(response);
        return response.readEntity(FXWorkAccident.class);
    }

    /**
     * Removal is a POST of only the session key to the delete endpoint. No response body is read.
     */
    @Override
    public void deleteWorkAccident(FXPhysioApproach physioApproach) {
        FXPatient patient = physioApproach.getPatient();
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.physioapproaches.deleteWorkAccident", context.getOnBehalfof().getId(), patient.getId(), physioApproach.getId());
        final TarifPlusApplicationSessionKey applicationSession = injector.getInstance(TarificationServiceOnline.class).getApplicationSession();
        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(applicationSession, restClient.getDefaultMediaType()));
        checkPostOK(response);
        response.close();
    }

    /**
     * NOTE: this method does not take from the internal cache, but from remote store.
     */
    @Override
    public FXPhysioApproach findCurrent(final FXPatient patient, final FXPhysioApproach physioApproach) {
        // The visitor must run before patient.getId() is used in the path below, and the result is
        // passed through syncAndDetach with this patient.
        patient.acceptNested(fetchIdFromLocalIdVisitor);

        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.physioapproaches.current",
                context.getOnBehalfof().getId(), patient.getId(), physioApproach.getId());

        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
        checkGetOK(response);
        final FXPhysioApproach itemResponse = response.readEntity(FXPhysioApproachType);
        return syncAndDetach(itemResponse, patient);
    }

    /**
     * Returns the active approaches of one episode. The episode id goes into the path as it is,
     * without a visitor pass over the episode.
     */
    @Override
    public List<FXPhysioApproach> findActiveByEpisode(final FXPatient patient, final FXEpisode episode) {
        patient.acceptNested(fetchIdFromLocalIdVisitor);

        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.physioapproaches.active",
                context.getOnBehalfof().getId(), patient.getId(), episode.getId());
        // This assertion is only checked when the JVM runs with assertions enabled. Otherwise a
        // null path passes through to restClient.
        assert (wsPath != null);
        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
        checkGetOK(response);
        final List<FXPhysioApproach> physioApproaches = response.readEntity(FXPhysioApproachListType);
        return syncAndDetach(physioApproaches, patient);
    }

    /**
     * Mutates the caller's request object by setting its application session before posting it. A
     * reused request object therefore keeps the last key set.
     */
    @Override
    public FXPhysioApproach mergePhysioApproaches(FXPatient patient, MergePhysioApproachesRequest mergePhysioApproachesRequest) {
        patient.acceptNested(fetchIdFromLocalIdVisitor);

        // Without tarification read access the session is explicitly set to null, which overwrites
        // any value the caller placed on the request.
        TarifPlusApplicationSessionKey applicationSession = accessManager.hasAccess(TARIFPLUS_ACCESS_ATTRIBUTES) ? injector.getInstance(TarificationServiceOnline.class).getApplicationSession() : null;
        mergePhysioApproachesRequest.setApplicationSession(applicationSession);

        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.physioapproaches.mergePhysioApproaches",
                context.getOnBehalfof().getId(), patient.getId());

        assert (wsPath != null);
        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(mergePhysioApproachesRequest, restClient.getDefaultMediaType()));
        checkPostOK(response);
        final FXPhysioApproach itemResponse = response.readEntity(FXPhysioApproachType);
        return syncAndDetach(itemResponse, patient);
    }

    /**
     * Marks the given dates as executed sessions and returns one response item per result the
     * server sends back.
     */
    @Override
    public List<ExecuteSessionResponseItem> executeSessions(FXPatient patient, FXPhysioApproach physioApproach, List<Date> dates) {
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        ExecuteSessionsRequest request = new ExecuteSessionsRequest();
        request.setDates(dates);

        // A tarification session is requested only when a key is present. For example, without
        // access, or when key creation yields null, createTarificationSession stays at its default
        // and no key is set.
        getTarifPlusApplicationSessionKey().ifPresent(key -> {
            request.setCreateTarificationSession(true);
            request.setTarifPlusApplicationSessionKey(key);
        });

        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.physioapproaches.executeSessions", context.getOnBehalfof().getId(), patient.getId(), physioApproach.getId());
        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(request, restClient.getDefaultMediaType()));
        checkPostOK(response);
        return response.readEntity(ExecuteSessionResponseItemListType);
    }

    /**
     * Creates the approach with a POST to the index path, which carries the user id and the
     * patient id but no item id.
     */
    @Override
    public FXPhysioApproach create(final FXPhysioApproach patientRecordItem) {
        final FXPatient patient = patientRecordItem.getPatient();
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        // The hooks run before link ids are built, so buildLinkIDs sees the entity as returned by
        // HealthApproachService.processBeforeAttach.
        FXPhysioApproach processedItem = processBeforeAttach(patientRecordItem);
        processedItem.buildLinkIDs(); // build ID references to linked objects
        final String wsPath = Configuration.getPropertyWithContext(getIndexURI(), context.getOnBehalfof().getId(), patient.getId());
        assert (wsPath != null);
        // Logging happens before the request, so a create is logged even when the POST then fails.
        CRUDLogger.getInstance().logCreate(this, processedItem);
        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(createPhysioApproachRequest(processedItem), restClient.getDefaultMediaType()));
        checkCreateOK(response);
        // The server's copy is synced, not the local processedItem, so server-assigned values are
        // the ones returned.
        final FXPhysioApproach itemResponse = response.readEntity(getItemType());
        return syncAndDetach(itemResponse, patient);
    }

    /**
     * Updates with a PUT to the item path, which needs the approach id of the processed item.
     */
    @Override
    public FXPhysioApproach update(final FXPhysioApproach patientRecordItem) {
        final FXPatient patient = patientRecordItem.getPatient();
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        FXPhysioApproach processedItem = processBeforeAttach(patientRecordItem);
        processedItem.buildLinkIDs(); // build ID references to linked objects
        // The visitor runs on the processed item after buildLinkIDs and before getId() is read for
        // the path. Moving it after the path is built would change which id the path gets.
        processedItem.acceptNested(fetchIdFromLocalIdVisitor);
        final String wsPath = Configuration.getPropertyWithContext(getItemURI(), context.getOnBehalfof().getId(), patient.getId(), processedItem.getId());
        assert (wsPath != null);
        CRUDLogger.getInstance().logUpdate(this, processedItem);
        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).put(Entity.entity(createPhysioApproachRequest(processedItem), restClient.getDefaultMediaType()));
        checkPutOK(response);
        final FXPhysioApproach itemResponse = response.readEntity(getItemType());
        // Unlike create, the processed local item is passed as a third argument to syncAndDetach
        // together with the server reply.
        return syncAndDetach(itemResponse, patient, processedItem);
    }

    /**
     * {@inheritDoc} Additionally sets the user acted on behalf of as the "outdater".
     */
    @Override
    public FXPhysioApproach delete(final FXPhysioApproach patientRecordItem) {
        // Follows the same steps as update, but also sets the outdater before the link ids are
        // built.
        final FXPatient patient = patientRecordItem.getPatient();
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        FXPhysioApproach processedItem = processBeforeAttach(patientRecordItem);
        // The outdater is the user acted on behalf of, the same context user whose id is in the
        // path.
        processedItem.setOutdater(context.getOnBehalfof());
        processedItem.buildLinkIDs();
        processedItem.acceptNested(fetchIdFromLocalIdVisitor);
        final String wsPath = Configuration.getPropertyWithContext(getItemURI(), context.getOnBehalfof().getId(), patient.getId(), processedItem.getId());
        assert (wsPath != null);
        CRUDLogger.getInstance().logDelete(this, processedItem);
        // Deletion is sent as a PUT of the full approach request to the item path, not as an HTTP
        // DELETE, and the reply is synced like an update.
        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).put(Entity.entity(createPhysioApproachRequest(processedItem), restClient.getDefaultMediaType()));
        checkPutOK(response);
        final FXPhysioApproach itemResponse = response.readEntity(getItemType());
        return syncAndDetach(itemResponse, patient, processedItem);
    }

    /**
     * Reads the memo codes attached to one approach with a GET. No session key is sent.
     */
    @Override
    public List<MemoCode> getMemoCodesForPhysioApproach(FXPhysioApproach physioApproach) {
        FXPatient patient = physioApproach.getPatient();
        patient.acceptNested(fetchIdFromLocalIdVisitor);

        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.physioapproaches.getMemoCodes",
                context.getOnBehalfof().getId(), patient.getId(), physioApproach.getId());
        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
        checkGetOK(response);
        return response.readEntity(memoCodeListType);
    }

    /**
     * Replaces the approach's memo codes by sending the plain list of code strings as the PUT
     * body, with no tarification key.
     */
    @Override
    public void updateMemoCodes(FXPhysioApproach physioApproach, List<String> memoCodes) {
        FXPatient patient = physioApproach.getPatient();
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.physioapproaches.updateMemoCodes",
                context.getOnBehalfof().getId(), patient.getId(), physioApproach.getId());
        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).put(Entity.entity(memoCodes, restClient.getDefaultMediaType()));
        checkPutOK(response);
        response.close();
    }

    @Override
    public List<FXPhysioApproach> syncNonTransactional(List<FXPhysioApproach> recordItems, FXPatient patient) {
        return super.syncNonTransactional(recordItems, patient);
    }

    /**
     * The sync hook is handed to HealthApproachService, so physio approaches get the same pre-sync
     * processing as other health approaches.
     */
    @Override
    public FXPhysioApproach processBeforeSync(FXPhysioApproach entity, FXPatient patient) {
        return (FXPhysioApproach) injector.getInstance(HealthApproachService.class).processBeforeSync(entity, patient);
    }

    /**
     * Each item is cast up to FXHealthApproach for the shared service and each result is cast
     * back. An element returned that is not an FXPhysioApproach would fail with a
     * ClassCastException.
     */
    @Override
    public List<FXPhysioApproach> processBeforeSync(List<FXPhysioApproach> entities, FXPatient patient) {
        return injector.getInstance(HealthApproachService.class)
                .processBeforeSync(entities.stream().map(o -> (FXHealthApproach) o).collect(Collectors.toList()), patient)
                .stream().map(o -> (FXPhysioApproach) o).collect(Collectors.toList());
    }

    /**
     * The attach hook is handed to HealthApproachService. create, update and delete call it before
     * building link ids.
     */
    @Override
    public FXPhysioApproach processBeforeAttach(FXPhysioApproach entity) {
        return (FXPhysioApproach) injector.getInstance(HealthApproachService.class).processBeforeAttach(entity);
    }

    /**
     * The detach hook for a single entity is handed to HealthApproachService.
     */
    @Override
    public FXPhysioApproach processAfterDetach(FXPhysioApproach entity) {
        return (FXPhysioApproach) injector.getInstance(HealthApproachService.class).processAfterDetach(entity);
    }

    /**
     * Uses the same up-cast and down-cast round trip as the list form of processBeforeSync.
     */
    @Override
    public List<FXPhysioApproach> processAfterDetach(List<FXPhysioApproach> entities) {
        return injector.getInstance(HealthApproachService.class)
                .processAfterDetach(entities.stream().map(o -> (FXHealthApproach) o).collect(Collectors.toList()))
                .stream().map(o -> (FXPhysioApproach) o).collect(Collectors.toList());
    }

    /**
     * Supplies the list type the inherited generic operations use when they read collections.
     */
    @Override
    protected GenericType<List<FXPhysioApproach>> getListType() {
        return FXPhysioApproachListType;
    }

    @Override
    protected GenericType<FXPhysioApproach> getItemType() {
        return FXPhysioApproachType;
    }

    /**
     * Wraps an approach for create, update and delete together with an optional tarification
     * session key.
     */
    private FXPhysioApproachRequest createPhysioApproachRequest(final FXPhysioApproach physioApproach) {
        // The key is fetched only with tarification read access, otherwise it is null. Unlike
        // getTarifPlusApplicationSessionKey, this does not check the context key or its expiry.
        final TarifPlusApplicationSessionKey applicationSession = accessManager.hasAccess(TARIFPLUS_ACCESS_ATTRIBUTES) ? injector.getInstance(TarificationServiceOnline.class).getApplicationSession() : null;
        final FXPhysioApproachRequest request = new FXPhysioApproachRequest();
        request.setPhysioApproach(physioApproach);
        request.setTarifPlusApplicationSessionKey(applicationSession);
        return request;
    }

    /**
     * Fills in object references on each summary from client-side caches, modifying the summaries
     * in place.
     */
    private List<FXPhysioApproachSummary> process(final List<FXPhysioApproachSummary> summaries, final FXPatient patient) {
        for (final FXPhysioApproachSummary summary : summaries) {
            final Long episodeID = summary.getEpisodeID();

            // A summary without an episode id keeps its episode unset. The approach id is handled
            // the same way below.
            if (episodeID != null) {
                final FXEpisode episode = injector.getInstance(EpisodeService.class).findCachedById(patient, episodeID);
                summary.setEpisode(episode);
            }

            final Long physioApproachID = summary.getPhysioApproachID();

            if (physioApproachID != null) {
                // Looks up the approach through this service's own cache, while the episode comes
                // from EpisodeService's cache. A cache miss sets whatever findCachedById returns.
                final FXPhysioApproach physioApproach = findCachedById(patient, physioApproachID);
                summary.setPhysioApproach(physioApproach);
            }
        }

        return summaries;
    }

    /**
     * @return empty without tarification access; otherwise the current {@link TarifPlusApplicationSessionKey} if it has not expired, else a newly created one
     */
    private Optional<TarifPlusApplicationSessionKey> getTarifPlusApplicationSessionKey() {
        // Without access, no key is read from the context and no new session is created.
        if (!accessManager.hasAccess(TARIFPLUS_ACCESS_ATTRIBUTES)) {
            return Optional.empty();
        }

        // The context key is reused while it is still valid, so callers in the same context share
        // one session.
        final TarifPlusApplicationSessionKey currentApplicationSession = context.getTarifPlusApplicationSessionKey();

        // For example, a null context key or one whose isExpired() is true both lead to
        // createApplicationSession. Only a non-null, unexpired key is reused.
        if (currentApplicationSession == null || currentApplicationSession.isExpired()) {
            // ofNullable turns a null from createApplicationSession into an empty Optional. The
            // new key is returned but is not written back to the context here.
            return Optional.ofNullable(injector.getInstance(TarificationService.class).createApplicationSession());
        } else {
            return Optional.of(currentApplicationSession);
        }
    }


}
