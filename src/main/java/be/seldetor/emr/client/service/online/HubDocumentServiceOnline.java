/*
 * Sends a hub document for a patient to the REST backend for integration and returns the document
 * the server sends back. The patient's ids are resolved through the visitor first. The endpoint
 * path is then built from a configured template with the on-behalf-of id and the patient id, and
 * the document is posted as the request body.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HubDocumentService;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.service.impl.HubServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXHubDocument;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

public class HubDocumentServiceOnline extends HubServiceBase implements HubDocumentService {

    private final static GenericType<FXHubDocument> FXHubDocumentType = new GenericType<FXHubDocument>() {
    };

    @Inject
    public HubDocumentServiceOnline(final Injector injector, final RestClient restClient, final LocalContext context,
            final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor) {
        super(injector, restClient, context, fetchIdFromLocalIdVisitor);
    }

    @Override
    public FXHubDocument integrate(final FXPatient patient, final FXHubDocument hubDocument) {
        // Must run before patient.getId() is read below, because the visitor is applied to the
        // patient and its nested objects before the id is put into the path.
        patient.acceptNested(fetchIdFromLocalIdVisitor);

        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.hubdocument.integrate",
                context.getOnBehalfof().getId(), patient.getId());

        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType())
                .post(Entity.entity(hubDocument, restClient.getDefaultMediaType()));
        // The status is checked through the base class first, so the body is only parsed once that
        // check has returned.
        checkPostOK(response);

        return response.readEntity(FXHubDocumentType);
    }

}
