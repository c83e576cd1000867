/*
 * Reads, creates and revokes a therapeutic link between the on-behalf-of party and a patient
 * through the REST backend. Each call follows the same order: resolve the patient's ids, build the
 * path from a configured template with the on-behalf-of id and the patient id, check the hub and
 * eHealth preconditions, fill a HubTherapeuticLinkRequest with the STS token and keystore password
 * from the shared LocalContext, then POST it. Create and revoke also send the card numbers and the
 * manual-entry reason. Only the lookup turns certain statuses into a null result.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HubTherapeuticRelationshipService;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.service.impl.HubServiceBase;
import be.seldetor.emr.client.utils.CardNumbers;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.request.HubTherapeuticLinkRequest;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXHubTherapeuticRelationship;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

public class HubTherapeuticRelationshipServiceOnline extends HubServiceBase
        implements HubTherapeuticRelationshipService {

    private final static GenericType<FXHubTherapeuticRelationship> FXHubTherapeuticRelationshipType = new GenericType<FXHubTherapeuticRelationship>() {
    };

    @Inject
    public HubTherapeuticRelationshipServiceOnline(final Injector injector, final RestClient restClient,
            final LocalContext context, final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor) {
        super(injector, restClient, context, fetchIdFromLocalIdVisitor);
    }

    @Override
    public FXHubTherapeuticRelationship getTherapeuticRelationship(final FXPatient patient) {
        patient.acceptNested(fetchIdFromLocalIdVisitor);

        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.hubtherrel",
                context.getOnBehalfof().getId(), patient.getId());

        final HubTherapeuticLinkRequest request = new HubTherapeuticLinkRequest();
        // Both checks run before the token and password are read from the context and before
        // anything is posted.
        checkHubConfigured();
        context.checkEHealthPreconditions();
        request.setStsToken(context.getStsToken());
        request.setKeystorePassword(String.valueOf(context.getEHealthKeystorePassword()));

        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType())
                .post(Entity.entity(request, restClient.getDefaultMediaType()));
        // A 404, 412 or 204 status yields null instead of an error. Every other status goes
        // through checkPostOK before the body is read. For example, a 204 response returns null
        // and its entity is never read.
        switch (Response.Status.fromStatusCode(response.getStatus())) {
        case NOT_FOUND:
        case PRECONDITION_FAILED:
        case NO_CONTENT:
            response.close();
            return null;
        default:
            checkPostOK(response);
            return response.readEntity(FXHubTherapeuticRelationshipType);
        }
    }

    @Override
    public FXHubTherapeuticRelationship createTherapeuticRelationship(final FXPatient patient,
            final CardNumbers cardNumbers) {
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.hubtherrel.create",
                context.getOnBehalfof().getId(), patient.getId());

        final HubTherapeuticLinkRequest request = new HubTherapeuticLinkRequest();
        checkHubConfigured();
        context.checkEHealthPreconditions();
        request.setStsToken(context.getStsToken());
        request.setKeystorePassword(String.valueOf(context.getEHealthKeystorePassword()));
        // Copies the eID and ISI+ card numbers and the manual-entry reason from cardNumbers, so
        // cardNumbers must not be null here.
        request.setEidCardNumber(cardNumbers.getEidCardNumber());
        request.setIsiPlusCardNumber(cardNumbers.getIsiPlusCardNumber());
        request.setReason(cardNumbers.getEidCardNumberEnteredManuallyReason());

        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType())
                .post(Entity.entity(request, restClient.getDefaultMediaType()));

        // Unlike the lookup, every status goes straight to checkPostOK, so a 404 or 204 is not
        // turned into null.
        checkPostOK(response);
        return response.readEntity(FXHubTherapeuticRelationshipType);
    }

    @Override
    public void revokeTherapeuticRelationship(final FXPatient patient, final CardNumbers cardNumbers) {
        patient.acceptNested(fetchIdFromLocalIdVisitor);

        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.hubtherrel.revoke",
                context.getOnBehalfof().getId(), patient.getId());

        final HubTherapeuticLinkRequest request = new HubTherapeuticLinkRequest();
        checkHubConfigured();
        context.checkEHealthPreconditions();
        request.setStsToken(context.getStsToken());
        // Sends the same card fields as the create call, and the keystore password is set last
        // here. The order of setters does not affect the request that is sent.
        request.setEidCardNumber(cardNumbers.getEidCardNumber());
        request.setIsiPlusCardNumber(cardNumbers.getIsiPlusCardNumber());
        request.setReason(cardNumbers.getEidCardNumberEnteredManuallyReason());
        request.setKeystorePassword(String.valueOf(context.getEHealthKeystorePassword()));

        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType())
                .post(Entity.entity(request, restClient.getDefaultMediaType()));

        // Only the status is checked, and no response body is read.
        checkPostOK(response);
        response.close();
    }

}
