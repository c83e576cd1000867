/*
 * Queries and manages a patient's eHealth therapeutic link through the backend by fetching it,
 * checking whether one is available, creating one and revoking one. Each method resolves its
 * endpoint from the on-behalf-of id and the patient id and runs the context's eHealth precondition
 * check. It then builds an EHealthTherapeuticLinkRequest carrying the STS token and keystore
 * password taken from LocalContext, POSTs it, checks the status and reads a typed response. The
 * methods differ only in the endpoint key, the extra request fields and the response type.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.EHealthTherapeuticLinkService;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.utils.CardNumbers;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.request.EHealthTherapeuticLinkRequest;
import be.seldetor.emr.common.enums.ehealth.EHealthTherapeuticLinkType;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXEHealthGetTherpeuticLinksResponse;
import be.seldetor.emr.dto.javafx.FXEHealthResponse;
import be.seldetor.emr.dto.javafx.FXEHealthTherapeuticLinkActionResponse;
import be.seldetor.emr.dto.javafx.FXPatient;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

@ContextScoped
public class EHealthTherapeuticLinkServiceOnline extends ServiceBase implements EHealthTherapeuticLinkService {

    /**
     * Typed holders for readEntity, one per response class returned below; the create and revoke
     * calls share the action response holder.
     */
    private static final GenericType<FXEHealthResponse> FXEHealthResponseType = new GenericType<>() {};
    private static final GenericType<FXEHealthTherapeuticLinkActionResponse> FXEHealthActionResponseType = new GenericType<>() {};
    private static final GenericType<FXEHealthGetTherpeuticLinksResponse> FXEHealthGetResponseType = new GenericType<>() {};

    protected final RestClient restClient;
    protected final LocalContext context;
    protected final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor;

    @Inject
    public EHealthTherapeuticLinkServiceOnline(final RestClient restClient, final LocalContext context,
                                               final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor) {
        this.context = context;
        this.restClient = restClient;
        this.fetchIdFromLocalIdVisitor = fetchIdFromLocalIdVisitor;
    }

    /**
     * This read is a POST, so the token and password travel in the request body.
     */
    @Override
    public FXEHealthGetTherpeuticLinksResponse getTherapeuticLink(final FXPatient patient) {
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.therapeuticLink.get", context.getOnBehalfof().getId(),
                patient.getId());
        // Called before the token and password are read from the context and before any request is
        // built or sent.
        context.checkEHealthPreconditions();

        final EHealthTherapeuticLinkRequest request = new EHealthTherapeuticLinkRequest();
        request.setSts(context.getStsToken());
        // The keystore password is placed in the request body as a String on every call, alongside
        // the STS token.
        request.setKeystorePassword(new String(context.getEHealthKeystorePassword()));

        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType())
                .post(Entity.entity(request, restClient.getDefaultMediaType()));

        checkPostOK(response);

        return response.readEntity(FXEHealthGetResponseType);
    }

    /**
     * The link type to revoke comes from the caller, whereas putTherapeuticLink picks it from the
     * tenant.
     */
    @Override
    public FXEHealthTherapeuticLinkActionResponse revokeTherapeuticLink(final FXPatient patient,
                                                                        final EHealthTherapeuticLinkType eHealthTherapeuticLinkType,
                                                                        final CardNumbers cardNumbers) {
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.therapeuticLink.revoke", context.getOnBehalfof().getId(),
                patient.getId());
        context.checkEHealthPreconditions();

        final EHealthTherapeuticLinkRequest request = new EHealthTherapeuticLinkRequest();
        request.setSts(context.getStsToken());
        request.setKeystorePassword(new String(context.getEHealthKeystorePassword()));
        request.seteHealthTherapeuticLinkType(eHealthTherapeuticLinkType);

        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType())
                .post(Entity.entity(request, restClient.getDefaultMediaType()));

        checkPostOK(response);

        return response.readEntity(FXEHealthActionResponseType);
    }

    /**
     * Unlike revokeTherapeuticLink, this method dereferences cardNumbers, so it must not be null.
     */
    @Override
    public FXEHealthTherapeuticLinkActionResponse putTherapeuticLink(final FXPatient patient, final CardNumbers cardNumbers) {
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.therapeuticLink.put", context.getOnBehalfof().getId(),
                patient.getId());
        context.checkEHealthPreconditions();

        final EHealthTherapeuticLinkRequest request = new EHealthTherapeuticLinkRequest();
        request.setSts(context.getStsToken());
        request.setKeystorePassword(new String(context.getEHealthKeystorePassword()));
        // The eID number, the IsiPlus card number and the reason for a manually entered eID number
        // are all taken from CardNumbers.
        request.setEidCardNumber(cardNumbers.getEidCardNumber());
        request.setIsiPlusCardNumber(cardNumbers.getIsiPlusCardNumber());
        request.setReason(cardNumbers.getEidCardNumberEnteredManuallyReason());

        // The tenant fixes the link type: a physio tenant gets CONSULTATION and every other tenant
        // gets GPCONSULTATION.
        final EHealthTherapeuticLinkType eHealthTherapeuticLinkType = context.isPhysioTenant()
                ? EHealthTherapeuticLinkType.CONSULTATION : EHealthTherapeuticLinkType.GPCONSULTATION;
        request.seteHealthTherapeuticLinkType(eHealthTherapeuticLinkType);

        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType())
                .post(Entity.entity(request, restClient.getDefaultMediaType()));

        checkPostOK(response);

        return response.readEntity(FXEHealthActionResponseType);
    }

    /**
     * Sends the same token-and-password request as getTherapeuticLink, but to the availability
     * endpoint, and reads a plain FXEHealthResponse.
     */
    @Override
    public FXEHealthResponse hasTherapeuticLink(final FXPatient patient) {
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.therapeuticLink.available", context.getOnBehalfof().getId(),
                patient.getId());
        context.checkEHealthPreconditions();

        final EHealthTherapeuticLinkRequest request = new EHealthTherapeuticLinkRequest();
        request.setSts(context.getStsToken());
        request.setKeystorePassword(new String(context.getEHealthKeystorePassword()));

        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType())
                .post(Entity.entity(request, restClient.getDefaultMediaType()));

        checkPostOK(response);

        return response.readEntity(FXEHealthResponseType);
    }
}
