/*
 * Reads and saves the AI contact metadata of a resource through the REST backend. Both methods
 * resolve the same configured endpoint for the practitioner the context acts on behalf of: lookup
 * sends a GET with a resourceId query, and save POSTs the whole value object to the same path.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.MetadataContactAiService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.ai.MetadataContactAiVO;
import be.seldetor.emr.common.utils.Configuration;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.UUID;

@ContextScoped
public class MetadataContactAiServiceOnline implements MetadataContactAiService {

    private final RestClient restClient;
    private final LocalContext context;

    @Inject
    public MetadataContactAiServiceOnline(final RestClient restClient, final LocalContext context) {
        this.restClient = restClient;
        this.context = context;
    }

    @Override
    public MetadataContactAiVO findByResourceId(final UUID resourceId) {
        // The endpoint is resolved on every call, not cached, so a change of the on-behalf-of
        // identity in the shared LocalContext applies to the next request.
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.metadata.contactAi", context.getOnBehalfof().getId());
        final Response response = restClient.resource()
                .path(wsPath)
                .queryParam("resourceId", resourceId)
                .request(restClient.getDefaultMediaType())
                .get();
        // The status is checked before the body is read, so deserialization only happens once
        // ServiceBase.checkGetOK has returned.
        ServiceBase.checkGetOK(response);
        return response.readEntity(new GenericType<MetadataContactAiVO>(MetadataContactAiVO.class));
    }

    @Override
    public MetadataContactAiVO save(final MetadataContactAiVO metadataContactAiVO) {
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.metadata.contactAi", context.getOnBehalfof().getId());
        final Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .post(Entity.entity(metadataContactAiVO, restClient.getDefaultMediaType()));
        // The server's response entity is returned instead of the argument, so fields filled in
        // server-side reach the caller.
        ServiceBase.checkPostOK(response);
        return response.readEntity(new GenericType<MetadataContactAiVO>(MetadataContactAiVO.class));
    }
}
