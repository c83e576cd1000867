/*
 * Asks the medical record backend for the AI-assisted contact figures of one caregiver, using a
 * single GET whose caregiverResourceId query parameter selects the caregiver.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.service.MrEncounterService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.ai.AiAssistedContactsInfo;
import be.seldetor.emr.common.utils.Configuration;

import jakarta.inject.Inject;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.UUID;

@ContextScoped
public class MrEncounterServiceOnline implements MrEncounterService {

    private final RestClient restClient;

    @Inject
    public MrEncounterServiceOnline(final RestClient restClient) {
        this.restClient = restClient;
    }

    @Override
    public AiAssistedContactsInfo findAiAssistedContactCount(final UUID caregiverResourceId) {
        // The path comes from plain getProperty with no context identity, so unlike the
        // context-bound services it is the same whatever practitioner is active.
        final String wsPath = Configuration.getProperty("rest.endpoint.medicalRecord.v2.encounter.aiAssistedCount");
        final Response response = restClient.resource()
                .path(wsPath)
                .queryParam("caregiverResourceId", caregiverResourceId)
                .request(restClient.getDefaultMediaType())
                .get();
        // Only a response that passes the status check is read into AiAssistedContactsInfo.
        ServiceBase.checkGetOK(response);
        return response.readEntity(new GenericType<>(AiAssistedContactsInfo.class));
    }
}
