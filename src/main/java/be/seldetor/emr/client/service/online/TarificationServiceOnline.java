/*
 * Calls the Tarif+ endpoints of the REST server for tarification sessions, print and file jobs,
 * forfait patient status, version, memo codes and new-deal status. Almost every POST carries an
 * application session key from getApplicationSession. That method returns the key held by the
 * injected context, or calls createApplicationSession to get a new one from the server with the
 * main context's eHealth credentials when the key is absent or expired. Contact and patient
 * entities pass through one shared FetchIdFromLocalIdVisitor before their ids go into requests.
 * Each endpoint path is looked up from configuration with an on-behalf-of id, and the response
 * status is checked before the body is read.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.bindings.corilus.tarification.MemoCode;
import be.seldetor.emr.bindings.corilus.tarifplus.TarificationNewDealStatus;
import be.seldetor.emr.bindings.corilus.tarifplus.TarificationVersion;
import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.TarificationService;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.request.TarifPlusApplicationSessionRequest;
import be.seldetor.emr.common.dto.request.TarifPlusFileJobRequest;
import be.seldetor.emr.common.dto.request.TarifPlusPrintJobRequest;
import be.seldetor.emr.common.dto.request.TarifPlusTarificationSessionRequest;
import be.seldetor.emr.common.dto.response.TarifPlusApplicationSessionKey;
import be.seldetor.emr.common.dto.response.TarifPlusFileJobResponse;
import be.seldetor.emr.common.dto.response.TarifPlusPrintJobResponse;
import be.seldetor.emr.common.dto.response.TarifPlusTarificationSessionKey;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXTarifPlusForfaitPatientStatus;
import be.seldetor.emr.dto.javafx.FXTarifPlusForfaitPatientStatusRequest;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;

import org.apache.commons.lang3.Validate;

@ContextScoped
public class TarificationServiceOnline extends ServiceBase implements TarificationService {
    private final static Logger LOG = Logger.getLogger(TarificationServiceOnline.class.getName());

    /* GenericTypes for our rest calls */
    private final static GenericType<List<MemoCode>> memoCodeType = new GenericType<List<MemoCode>>() {
    };

    protected final Injector injector;
    protected final LocalContext context;
    protected final RestClient restClient;
    /**
     * Built once in the constructor from the injector and reused by every call; methods accept it
     * on the contact and patient before their getId values are read.
     */
    protected final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor;

    @Inject
    public TarificationServiceOnline(final Injector injector, final LocalContext context,
            final RestClient restClient) {
        this.injector = injector;
        this.context = context;
        this.restClient = restClient;

        fetchIdFromLocalIdVisitor = new FetchIdFromLocalIdVisitor(injector);
    }

    /**
     * Synchronized on this instance, so concurrent creations run one after another. Each call
     * still posts a new session request, because it does not check for an existing key. The
     * returned key is logged and stored on the chosen local context.
     */
    @Override
    public synchronized TarifPlusApplicationSessionKey createApplicationSession() {
        // Create a new tarif plus application session
        LocalContext localContext = null;
        // When this is already the main context it is used directly; otherwise the main context is
        // reached through context.getContext().
        if (context.isMainLocalContext()) {
            localContext = context;
        } else {
            // For others, we switch to the main context since it has all
            // the eHealth credentials and SSO token
            localContext = context.getContext().getMainLocalContext();
        }

        TarifPlusApplicationSessionRequest request = new TarifPlusApplicationSessionRequest();
        // The keystore password and both STS tokens are read from the chosen local context, which
        // may differ from this service's context.
        request.setKeystorepw(new String(localContext.getEHealthKeystorePassword()));
        request.setRawtoken(localContext.getStsToken());
        request.setPracticeStsToken(localContext.getPracticeStsToken());
        // Unlike the credentials above, the actor id and practice actor id come from this
        // service's own context, not from the main one.
        request.setActorId(context.getActorId());
        request.setPracticeActorId(context.getTenantConfiguration().getHealthServicesPracticeActorId());

        // The path is resolved with the chosen local context's on-behalf-of id, whereas every
        // other method here uses this service's context.
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.tarifplus.applicationSession",
                localContext.getOnBehalfof().getId());
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(
                Entity.entity(request, restClient.getDefaultMediaType()));

        // The status goes through checkPostOK before readEntity deserializes the key from the
        // body.
        checkPostOK(response);

        TarifPlusApplicationSessionKey applicationSessionKey =
                response.readEntity(TarifPlusApplicationSessionKey.class);
        LOG.info("Created new Tarif+ application session " + applicationSessionKey);
        // Stored on the chosen local context, so a later getApplicationSession that reads that
        // context finds the key and skips creation until it expires.
        localContext.setTarifPlusApplicationSessionKey(applicationSessionKey);
        return applicationSessionKey;
    }

    /**
     * Opens a tarification session for one contact and flags whether eFact and eAttest apply. The
     * contact must have a patient, since both are visited and their ids are copied into the
     * request.
     */
    @Override
    public TarifPlusTarificationSessionKey createTarificationSession(final FXContact contact,
            final boolean eFact, final boolean eAttest) {
        // The visitor runs on the contact and then on its patient before either getId is read, so
        // the request carries the ids the entities hold afterwards.
        contact.accept(fetchIdFromLocalIdVisitor);
        contact.getPatient().accept(fetchIdFromLocalIdVisitor);

        // Create a new tarif plus tarification session
        TarifPlusTarificationSessionRequest tarificationSessionRequest = new TarifPlusTarificationSessionRequest();
        // getApplicationSession may itself make a network call to create a session when none is
        // held or the held one has expired.
        tarificationSessionRequest.setApplicationSessionKey(getApplicationSession());
        tarificationSessionRequest.setPatientId(contact.getPatient().getId());
        tarificationSessionRequest.setContactId(contact.getId());
        tarificationSessionRequest.setEFact(eFact);
        tarificationSessionRequest.setEAttest(eAttest);

        // For physio tenants, send the contact owner as on-behalf-of when it differs from the current user
        if (context.isPhysioTenant() && contact.getOwner() != null) {
            // Objects.equals tolerates null ids. Example: an owner id of 42 with an on-behalf-of
            // id of 7 sets onBehalfOf to 42. An owner id of 7 leaves the field unset, as do a
            // missing owner and a non-physio tenant.
            boolean isUpdatedByOtherUser = !Objects.equals(contact.getOwner().getId(), context.getOnBehalfof().getId());
            if (isUpdatedByOtherUser) {
                tarificationSessionRequest.setOnBehalfOf(contact.getOwner().getId());
            }
        }

        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.tarifplus.tarificationSession",
                context.getOnBehalfof().getId());
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(
                Entity.entity(tarificationSessionRequest, restClient.getDefaultMediaType()));

        checkPostOK(response);

        return response.readEntity(TarifPlusTarificationSessionKey.class);
    }

    /**
     * Asks the server whether a tarification session is needed for the contact. It sends the same
     * patient id, contact id and session key as createTarificationSession, but no eFact, eAttest
     * or on-behalf-of fields.
     */
    @Override
    public boolean tarificationSessionNeeded(final FXContact contact) {
        contact.accept(fetchIdFromLocalIdVisitor);
        contact.getPatient().accept(fetchIdFromLocalIdVisitor);
        TarifPlusTarificationSessionRequest tarificationSessionRequest = new TarifPlusTarificationSessionRequest();
        tarificationSessionRequest.setApplicationSessionKey(getApplicationSession());
        tarificationSessionRequest.setPatientId(contact.getPatient().getId());
        tarificationSessionRequest.setContactId(contact.getId());

        String wsPath = Configuration.getPropertyWithContext(
                "rest.endpoint.tarifplus.tarificationSessionNeeded", context.getOnBehalfof().getId());
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(
                Entity.entity(tarificationSessionRequest, restClient.getDefaultMediaType()));

        checkPostOK(response);
        // The Boolean body is auto-unboxed into the primitive return value.
        return response.readEntity(Boolean.class);
    }

    /**
     * Builds the same request as tarificationSessionNeeded and posts it to the delete endpoint.
     * Nothing is returned, so the status check is the only handling of the response.
     */
    @Override
    public void deleteTarificationSession(final FXContact contact) {
        contact.accept(fetchIdFromLocalIdVisitor);
        contact.getPatient().accept(fetchIdFromLocalIdVisitor);
        TarifPlusTarificationSessionRequest tarificationSessionRequest = new TarifPlusTarificationSessionRequest();
        tarificationSessionRequest.setApplicationSessionKey(getApplicationSession());
        tarificationSessionRequest.setPatientId(contact.getPatient().getId());
        tarificationSessionRequest.setContactId(contact.getId());

        String wsPath = Configuration.getPropertyWithContext(
                "rest.endpoint.tarifplus.deleteTarificationSession", context.getOnBehalfof().getId());
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(
                Entity.entity(tarificationSessionRequest, restClient.getDefaultMediaType()));

        checkPostOK(response);
        response.close();
    }

    @Override
    public TarifPlusPrintJobResponse downloadPrintJobPDFs(final String printJobId) {
        // Validate.notEmpty throws NullPointerException for a null id and IllegalArgumentException
        // for an empty one, before any session is created or request sent.
        Validate.notEmpty(printJobId, "printJobId cannot be empty");

        // Request the PDFs of the tarif plus print job
        TarifPlusPrintJobRequest tarifPlusPrintJobRequest = new TarifPlusPrintJobRequest();
        tarifPlusPrintJobRequest.setApplicationSessionKey(getApplicationSession());
        tarifPlusPrintJobRequest.setPrintJobId(printJobId);

        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.tarifplus.printJob",
                context.getOnBehalfof().getId());
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(
                Entity.entity(tarifPlusPrintJobRequest, restClient.getDefaultMediaType()));

        checkPostOK(response);
        return response.readEntity(TarifPlusPrintJobResponse.class);
    }

    @Override
    public TarifPlusFileJobResponse downloadFileJob(final String fileJobId)  {
        // Same guard as downloadPrintJobPDFs: a null or empty id fails before any network call.
        Validate.notEmpty(fileJobId, "fileJobId cannot be empty");

        TarifPlusFileJobRequest tarifPlusFileJobRequest = new TarifPlusFileJobRequest();
        tarifPlusFileJobRequest.setApplicationSessionKey(getApplicationSession());
        tarifPlusFileJobRequest.setFileJobId(fileJobId);

        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.tarifplus.fileJob",
                context.getOnBehalfof().getId());
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(
                Entity.entity(tarifPlusFileJobRequest, restClient.getDefaultMediaType()));

        checkPostOK(response);
        return response.readEntity(TarifPlusFileJobResponse.class);
    }

    /**
     * Unlike the session requests, this request embeds the whole patient object rather than only
     * its id.
     */
    @Override
    public FXTarifPlusForfaitPatientStatus getForfaitPatientStatus(final FXPatient patient) {
        patient.accept(fetchIdFromLocalIdVisitor);
        FXTarifPlusForfaitPatientStatusRequest request = new FXTarifPlusForfaitPatientStatusRequest();
        request.setApplicationSessionKey(getApplicationSession());
        request.setPatient(patient);
        // buildLinkIDs runs after the patient is set, so it works on the populated request.
        request.buildLinkIDs();

        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.tarifplus.forfaitPatientStatus",
                context.getOnBehalfof().getId());
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(
                Entity.entity(request, restClient.getDefaultMediaType()));

        checkPostOK(response);
        return response.readEntity(FXTarifPlusForfaitPatientStatus.class);
    }

    @Override
    public TarificationVersion getVersion() {
        // Reuses the tarification session request type with only the application session key set;
        // the patient and contact ids stay unset.
        TarifPlusTarificationSessionRequest request = new TarifPlusTarificationSessionRequest();
        request.setApplicationSessionKey(getApplicationSession());

        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.tarifplus.version",
                context.getOnBehalfof().getId());
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(
                Entity.entity(request, restClient.getDefaultMediaType()));

        checkPostOK(response);
        return response.readEntity(TarificationVersion.class);
    }

    /**
     * A plain GET without an application session key. memoCodeType keeps the List<MemoCode>
     * element type, which erasure would otherwise lose, so readEntity can build the list.
     */
    @Override
    public List<MemoCode> getMemoCodes() {
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.tarifplus.memoCodes",
                context.getOnBehalfof().getId());
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();

        checkGetOK(response);
        return response.readEntity(memoCodeType);
    }

    /**
     * Also a plain GET without a session key; the body is read into a single
     * TarificationNewDealStatus.
     */
    @Override
    public TarificationNewDealStatus getNewDealStatus() {
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.tarifplus.newdeal",
                context.getOnBehalfof().getId());
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();

        checkGetOK(response);
        return response.readEntity(TarificationNewDealStatus.class);
    }

    /**
     * Returns the key held by this service's context unless it is null or isExpired reports true;
     * in those cases it calls createApplicationSession. Example: with no key yet, the call makes a
     * server round trip, while a held, unexpired key comes back with no network call. This method
     * is not synchronized, so only the creation step runs one call at a time.
     */
    public TarifPlusApplicationSessionKey getApplicationSession() {
        TarifPlusApplicationSessionKey currentApplicationSession = context.getTarifPlusApplicationSessionKey();
        if (currentApplicationSession == null || currentApplicationSession.isExpired()) {
            return createApplicationSession();
        }

        return currentApplicationSession;
    }
}
