/*
 * Reads, revokes and creates a patient's eHealth consent through the server, always acting for the
 * context's on-behalf-of user. Each method follows the same steps: resolve a configured endpoint
 * path from that user's id and the patient's id, call the context's eHealth precondition check,
 * build an EHealthPatientConsentRequest carrying the context's STS token and keystore password
 * (plus card numbers when revoking or creating), POST it, and then read an FXEHealthResponse. All
 * three calls are POSTs. The injected RestClient and LocalContext are the only state used.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.PatientConsentService;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.utils.CardNumbers;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.request.EHealthPatientConsentRequest;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXEHealthResponse;
import be.seldetor.emr.dto.javafx.FXPatient;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

@ContextScoped
public class PatientConsentServiceOnline extends ServiceBase implements PatientConsentService {

    /**
     * An anonymous GenericType subclass keeps the type argument at runtime so readEntity can
     * deserialize it. It is immutable, so one static instance serves every call.
     */
    private static final GenericType<FXEHealthResponse> FXEHealthResponseType = new GenericType<>() {};

    protected final RestClient restClient;
    protected final LocalContext context;
    protected final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor;

    @Inject
    public PatientConsentServiceOnline(final RestClient restClient, final LocalContext context, final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor) {
        this.context = context;
        this.restClient = restClient;
        this.fetchIdFromLocalIdVisitor = fetchIdFromLocalIdVisitor;
    }

    @Override
    public FXEHealthResponse getPatientConsent(final FXPatient patient) {
        // The path is resolved before the precondition check, so getOnBehalfof() and
        // patient.getId() are read even when the check later fails. A null patient fails here.
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.patientconsent.get", this.context.getOnBehalfof().getId(), patient.getId());
        this.context.checkEHealthPreconditions();
        final EHealthPatientConsentRequest request = new EHealthPatientConsentRequest();
        request.setSts(this.context.getStsToken());
        // The context's keystore password is converted to a String because the request body
        // carries it as text, next to the STS token.
        request.setKeystorePassword(new String(this.context.getEHealthKeystorePassword()));

        // Even this read is sent as a POST, because the credentials travel in the request body
        // rather than the URL.
        final Response response = this.restClient.resource()
            .path(wsPath)
            .request(this.restClient.getDefaultMediaType())
            .post(Entity.entity(request, this.restClient.getDefaultMediaType()));
        // ServiceBase.checkPostOK looks at the status before the body is read as an
        // FXEHealthResponse.
        ServiceBase.checkPostOK(response);
        return response.readEntity(FXEHealthResponseType);
    }

    @Override
    public FXEHealthResponse revokePatientConsent(final FXPatient patient, final CardNumbers cardNumbers) {
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.patientconsent.revoke", this.context.getOnBehalfof().getId(), patient.getId());
        this.context.checkEHealthPreconditions();

        final EHealthPatientConsentRequest request = new EHealthPatientConsentRequest();
        request.setSts(this.context.getStsToken());
        request.setKeystorePassword(new String(this.context.getEHealthKeystorePassword()));
        // The card numbers are read from cardNumbers, which must not be null. Only revoke and
        // create send them.
        request.setEidCardNumber(cardNumbers.getEidCardNumber());
        request.setIsiPlusCardNumber(cardNumbers.getIsiPlusCardNumber());

        final Response response = this.restClient.resource()
            .path(wsPath)
            .request(this.restClient.getDefaultMediaType())
            .post(Entity.entity(request, this.restClient.getDefaultMediaType()));
        ServiceBase.checkPostOK(response);
        return response.readEntity(FXEHealthResponseType);
    }

    @Override
    public FXEHealthResponse putPatientConsent(final FXPatient patient, final CardNumbers cardNumbers) {
        // This uses the "create" endpoint and, like the other two methods, posts the same request
        // shape with card numbers.
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.patientconsent.create", this.context.getOnBehalfof().getId(), patient.getId());
        this.context.checkEHealthPreconditions();

        final EHealthPatientConsentRequest request = new EHealthPatientConsentRequest();
        request.setSts(this.context.getStsToken());
        request.setKeystorePassword(new String(this.context.getEHealthKeystorePassword()));
        request.setEidCardNumber(cardNumbers.getEidCardNumber());
        request.setIsiPlusCardNumber(cardNumbers.getIsiPlusCardNumber());

        final Response response = this.restClient.resource()
            .path(wsPath)
            .request(this.restClient.getDefaultMediaType())
            .post(Entity.entity(request, this.restClient.getDefaultMediaType()));
        ServiceBase.checkPostOK(response);
        return response.readEntity(FXEHealthResponseType);
    }

}
