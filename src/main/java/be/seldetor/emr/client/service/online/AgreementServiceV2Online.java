/*
 * Client-side REST gateway for a patient's agreements: it lists and consults them, creates one for
 * a physiotherapy approach, drives the claim steps (ask, extend, argue, complete, cancel) and
 * downloads state, prescription and attachment content. Every method follows the same three steps.
 * It resolves an endpoint path from Configuration, using the on-behalf-of id from the injected
 * LocalContext, the patient id and any resource ids. It sends a GET or a JSON POST through the
 * shared RestClient, and ServiceBase checks the status before the body is read. Nothing is kept
 * between calls beyond the two injected collaborators.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.AgreementServiceV2;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.agreement.Agreement;
import be.seldetor.emr.common.dto.agreement.AgreementConsult;
import be.seldetor.emr.common.dto.agreement.ClaimArgueResource;
import be.seldetor.emr.common.dto.agreement.ClaimAskResource;
import be.seldetor.emr.common.dto.agreement.ClaimCompleteResource;
import be.seldetor.emr.common.dto.agreement.ClaimExtendResource;
import be.seldetor.emr.common.dto.agreement.EAgreement;
import be.seldetor.emr.common.dto.agreement.EAgreementRequest;
import be.seldetor.emr.common.dto.agreement.EAgreementState;
import be.seldetor.emr.common.dto.agreement.ImmutableEAgreementRequest;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.io.InputStream;
import java.util.List;
import java.util.UUID;

@ContextScoped
public class AgreementServiceV2Online implements AgreementServiceV2 {

    /**
     * These anonymous GenericType subclasses keep the List element type, which erasure would
     * otherwise drop, so readEntity can deserialize typed lists; they hold no state and are shared
     * by all instances.
     */
    private static final GenericType<List<AgreementConsult>> eAgreementConsultListType = new GenericType<List<AgreementConsult>>() {};
    private static final GenericType<List<EAgreementState>> eAgreementStateListType = new GenericType<List<EAgreementState>>() {};
    private static final GenericType<List<Agreement>> AgreementListType = new GenericType<List<Agreement>>() {};
    private static final GenericType<List<EAgreement>> eAgreementListType = new GenericType<List<EAgreement>>() {};

    private final RestClient restClient;
    /**
     * The context supplies the on-behalf-of id that comes first in every endpoint path built
     * below.
     */
    private final LocalContext context;

    @Inject
    public AgreementServiceV2Online(final RestClient restClient, final LocalContext context) {
        this.restClient = restClient;
        this.context = context;
    }

    @Override
    public List<AgreementConsult> consult(final FXPatient patient) {
        // The on-behalf-of id and the patient id are passed to Configuration in that order,
        // matching the order of arguments every other call here uses. The assert only fires when
        // assertions are enabled, so otherwise a missing property is not caught at this point.
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.agreements.v2.consult", context.getOnBehalfof().getId(), patient.getId());
        assert wsPath != null;
        Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .get();
        // The status is validated before the body is read; only then is the JSON array mapped
        // through the shared list type.
        ServiceBase.checkGetOK(response);
        return response.readEntity(eAgreementConsultListType);
    }

    @Override
    public EAgreement create(final FXPatient patient, final long physioApproachId) {
        // This is the same property key as findAll: the collection path answers GET with the list
        // and POST with a new agreement.
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.agreements.v2", context.getOnBehalfof().getId(), patient.getId());
        assert wsPath != null;

        // The body is built from the physio approach id alone; the patient is identified only
        // through the path.
        Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .post(Entity.json(createEAgreementRequest(physioApproachId)));
        ServiceBase.checkPostOK(response);
        return response.readEntity(EAgreement.class);
    }

    private EAgreementRequest createEAgreementRequest(long physioApproachId) {
        // This wraps the id in the immutable request DTO through its builder; no other field is
        // set.
        return ImmutableEAgreementRequest.builder().physioApproachId(physioApproachId).build();
    }

    @Override
    public EAgreement claimAsk(final FXPatient patient, final UUID resourceId, final ClaimAskResource claimAsk) {
        // The resource id of the existing agreement is the third path argument, after the
        // on-behalf-of and patient ids; the caller's ClaimAskResource is posted as JSON unchanged,
        // and the server's updated agreement is returned.
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.agreements.v2.claimAsk", context.getOnBehalfof().getId(),
                patient.getId(), resourceId);
        assert wsPath != null;

        Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .post(Entity.json(claimAsk));
        ServiceBase.checkPostOK(response);
        return response.readEntity(EAgreement.class);
    }

    @Override
    public EAgreement claimExtend(final FXPatient patient, final UUID resourceId, final ClaimExtendResource claimExtend) {
        // This has the same shape as claimAsk and differs only in the property key and the body
        // type.
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.agreements.v2.claimExtend", context.getOnBehalfof().getId(),
                patient.getId(), resourceId);
        assert wsPath != null;

        Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .post(Entity.json(claimExtend));
        ServiceBase.checkPostOK(response);
        return response.readEntity(EAgreement.class);
    }

    @Override
    public EAgreement claimArgue(final FXPatient patient, final UUID resourceId, final ClaimArgueResource claimArgue) {
        // claimArgue also addresses the agreement by its resource id and posts its resource object
        // as the JSON body.
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.agreements.v2.claimArgue", context.getOnBehalfof().getId(),
                patient.getId(), resourceId);
        assert wsPath != null;

        Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .post(Entity.json(claimArgue));
        ServiceBase.checkPostOK(response);
        return response.readEntity(EAgreement.class);
    }

    @Override
    public EAgreement claimComplete(final FXPatient patient, final ClaimCompleteResource claimComplete) {
        // Unlike the other claim calls, completion passes no resource id: the path is built from
        // the on-behalf-of and patient ids only.
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.agreements.v2.claimComplete", context.getOnBehalfof().getId(), patient.getId());
        assert wsPath != null;

        Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .post(Entity.json(claimComplete));
        ServiceBase.checkPostOK(response);
        return response.readEntity(EAgreement.class);
    }

    @Override
    public EAgreement claimCancel(final FXPatient patient, final UUID resourceId) {
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.agreements.v2.claimCancel", context.getOnBehalfof().getId(),
                patient.getId(), resourceId);
        assert wsPath != null;

        // Cancel carries no payload; a JSON entity wrapping null is posted, so the request still
        // goes out as a POST with a JSON media type.
        Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .post(Entity.json(null));
        ServiceBase.checkPostOK(response);
        return response.readEntity(EAgreement.class);
    }

    @Override
    public List<EAgreementState> findAllStatesByResourceId(final FXPatient patient, final UUID resourceId) {
        // This returns every state of one agreement, which is addressed by its resource id after
        // the on-behalf-of and patient ids.
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.agreements.v2.states", context.getOnBehalfof().getId(),
                patient.getId(), resourceId);
        assert wsPath != null;
        Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .get();
        ServiceBase.checkGetOK(response);
        return response.readEntity(eAgreementStateListType);
    }

    @Override
    public InputStream getStateContent(final FXPatient patient, final UUID resourceId, final UUID stateResourceId) {
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.agreements.v2.states.content", context.getOnBehalfof().getId(),
                patient.getId(), resourceId, stateResourceId);
        assert wsPath != null;
        // This download asks for application/octet-stream explicitly, while the prescription and
        // attachment downloads request the client's default media type.
        Response response = restClient.resource()
                .path(wsPath)
                .request("application/octet-stream")
                .get();
        ServiceBase.checkGetOK(response);
        // The stream is returned unread, and the caller owns it and must close it; with JAX-RS an
        // InputStream entity keeps the response open until then.
        return response.readEntity(InputStream.class);
    }

    @Override
    public InputStream getPrescriptionContent(final FXPatient patient, final UUID resourceId, final UUID stateResourceId,
                                              final UUID prescriptionResourceId) {
        // The path nests agreement, then state, then prescription: all three resource ids follow
        // the on-behalf-of and patient ids in that order.
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.agreements.v2.prescriptions.content", context.getOnBehalfof().getId(),
                patient.getId(), resourceId, stateResourceId, prescriptionResourceId);
        assert wsPath != null;
        Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .get();
        ServiceBase.checkGetOK(response);
        return response.readEntity(InputStream.class);
    }

    @Override
    public InputStream getAttachmentContent(final FXPatient patient, final UUID resourceId, final UUID stateResourceId,
                                            final UUID attachmentResourceId) {
        // Attachments are addressed the same way as prescriptions, under a given state of a given
        // agreement.
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.agreements.v2.attachments.content",
                context.getOnBehalfof().getId(), patient.getId(), resourceId, stateResourceId, attachmentResourceId);
        assert wsPath != null;
        Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .get();
        ServiceBase.checkGetOK(response);
        return response.readEntity(InputStream.class);
    }

    @Override
    public List<Agreement> findAll(FXPatient patient) {
        // This is a GET on the same collection path that create posts to, and the result is read
        // as Agreement objects rather than EAgreement.
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.agreements.v2", context.getOnBehalfof().getId(), patient.getId());
        Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .get();
        ServiceBase.checkGetOK(response);
        return response.readEntity(AgreementListType);
    }

    @Override
    public List<EAgreement> findByPhysioApproach(final FXPatient patient, final FXPhysioApproach physioApproach) {
        // The physio approach is identified here by its resource id, not by the numeric id that
        // create takes.
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.agreements.v2.findByPhysioApproach",
                context.getOnBehalfof().getId(), patient.getId(), physioApproach.getResourceId());
        Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .get();
        ServiceBase.checkGetOK(response);
        return response.readEntity(eAgreementListType);
    }
}
