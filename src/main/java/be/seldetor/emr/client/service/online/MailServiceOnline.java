/*
 * Sends mail messages through the REST backend in three ways: to a patient for the current
 * on-behalf-of user, from a given user, or from the current user. Each call builds a path from a
 * configured endpoint template, POSTs the request with the client's default media type, and checks
 * the response with the base class's checkPostOK.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.MailService;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.service.impl.MailServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.request.MailMessageRequest;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXUser;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.Response;

public class MailServiceOnline extends MailServiceBase implements MailService {

    protected final RestClient restClient;
    protected final LocalContext context;
    protected final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor;

    @Inject
    public MailServiceOnline(final RestClient restClient, final LocalContext context, final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor) {
        this.restClient = restClient;
        this.context = context;
        this.fetchIdFromLocalIdVisitor = fetchIdFromLocalIdVisitor;
    }

    @Override
    public void sendMailToPatient(final FXPatient patient, final MailMessageRequest mailMessageRequest) {
        // The visitor resolves server ids from local ids on the patient and its nested objects
        // before the patient id is put into the path.
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        // The path uses the on-behalf-of user's id, so getOnBehalfof() must be set on the
        // LocalContext when this is called.
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.mail.patient", context.getOnBehalfof().getId(), patient.getId());
        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(mailMessageRequest, restClient.getDefaultMediaType()));
        checkPostOK(response);
        response.close();
    }

    @Override
    public void sendMailFromUser(final FXUser user, final MailMessageRequest mailMessageRequest) {
        // Resolves the user's server id from its local id before it is used in the caregiver mail
        // path.
        user.acceptNested(fetchIdFromLocalIdVisitor);
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.mail.caregiver", user.getId());
        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(mailMessageRequest, restClient.getDefaultMediaType()));
        checkPostOK(response);
        response.close();
    }

    @Override
    public void sendMailFromCurrentUser(final MailMessageRequest mailMessageRequest) {
        // This endpoint path carries no ids, so no local-id resolution is needed before posting.
        final String wsPath = Configuration.getProperty("rest.endpoint.mail");
        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(mailMessageRequest, restClient.getDefaultMediaType()));
        checkPostOK(response);
        response.close();
    }

}
