/*
 * Answers the sync lookups by calling REST endpoints. Each method resolves its path from
 * configuration in the context of the on-behalf-of party and sends a GET with the lookup values as
 * query parameters. It then checks the response with checkGetOK from ServiceBase and reads the
 * body as an ExternalServiceSyncDTO. The injected LocalContext supplies the on-behalf-of id used
 * to resolve the path and, for two lookups, the current user's id.
 */
package be.seldetor.emr.client.service.externalServiceSync;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.response.ExternalServiceSyncDTO;
import be.seldetor.emr.common.enums.management.SyncServiceType;
import be.seldetor.emr.common.utils.Configuration;

import jakarta.inject.Inject;
import jakarta.ws.rs.core.Response;

public class ExternalServiceSyncServiceOnline extends ServiceBase implements ExternalServiceSyncService {

    /**
     * Read on every call, so the path and the caregiverId always reflect the current session
     * rather than the one at construction time.
     */
    protected final LocalContext context;
    protected final RestClient restClient;

    @Inject
    public ExternalServiceSyncServiceOnline(final LocalContext context, final RestClient restClient) {
        this.context = context;
        this.restClient = restClient;
    }

    @Override
    public ExternalServiceSyncDTO findLatest(final String ssin, final SyncServiceType syncServiceType) {
        // The path is resolved per call with the on-behalf-of party's id, so getOnBehalfof() must
        // be non-null before any lookup.
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.external.sync.find", context.getOnBehalfof().getId());
        final Response response = restClient.resource().path(wsPath)
                .queryParam("ssin", ssin).queryParam("syncServiceType", syncServiceType)
                    .request(restClient.getDefaultMediaType()).get();
        // The response goes through checkGetOK before its body is deserialized, so a failed GET is
        // not read as a DTO.
        checkGetOK(response);
        return response.readEntity(ExternalServiceSyncDTO.class);
    }

    @Override
    public ExternalServiceSyncDTO findLatestByPatientIdAndSyncServiceType(final Long patientId, final SyncServiceType syncServiceType) {
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.external.sync.findByPatientId", context.getOnBehalfof().getId());
        // Unlike findLatest, this lookup and the metadata one also send the logged-in user's id as
        // caregiverId, so LocalContext.getUser() must be non-null as well.
        final Response response = restClient.resource().path(wsPath)
                .queryParam("patientId", patientId).queryParam("syncServiceType", syncServiceType)
                .queryParam("caregiverId", context.getUser().getId())
                .request(restClient.getDefaultMediaType()).get();
        checkGetOK(response);
        return response.readEntity(ExternalServiceSyncDTO.class);
    }

    @Override
    public ExternalServiceSyncDTO findLatestByMetaData(final String ssin, final SyncServiceType syncServiceType, final String metadata) {
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.external.sync.findWithMetadata", context.getOnBehalfof().getId());
        // The syncServiceType enum reaches the query string through its toString() value, as it
        // does in the other two lookups.
        final Response response = restClient.resource().path(wsPath)
                .queryParam("ssin", ssin).queryParam("syncServiceType", syncServiceType)
                .queryParam("caregiverId", context.getUser().getId())
                .queryParam("metadata", metadata)
                        .request(restClient.getDefaultMediaType()).get();
        checkGetOK(response);
        return response.readEntity(ExternalServiceSyncDTO.class);
    }
}
