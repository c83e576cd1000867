/*
 * Fetches the most recent kiosk check-in for a patient and returns it as an Optional. The GET goes
 * to a patient-scoped endpoint resolved with the on-behalf-of id and the patient id.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.HpcKioskCheckInResult;
import be.seldetor.emr.client.service.HpcKioskService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Inject;

import jakarta.ws.rs.core.Response;

import java.util.Optional;

@ContextScoped
public class HpcKioskServiceOnline extends ServiceBase implements HpcKioskService {

    private final LocalContext context;
    private final RestClient restClient;

    @Inject
    public HpcKioskServiceOnline(final LocalContext context,
                                 final RestClient restClient) {
        this.context = context;
        this.restClient = restClient;
    }

    @Override
    public Optional<HpcKioskCheckInResult> findMostRecentCheckIn(final FXPatient patient) {
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.helena.hpcCheckin",
                context.getOnBehalfof().getId(), patient.getId());

        // The try-with-resources closes the response on every path, including the early empty
        // return.
        try (Response response = this.restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .get()) {
            checkGetOK(response);

            // A 204 No Content reply returns an empty Optional without reading a body. Any other
            // status that passes checkGetOK is read as the entity, and a null entity also becomes
            // empty.
            if (response.getStatus() == Response.Status.NO_CONTENT.getStatusCode()) {
                return Optional.empty();
            }

            return Optional.ofNullable(response.readEntity(HpcKioskCheckInResult.class));
        }
    }
}
