/*
 * Asks the server whether a calendar bulk import can be finalized, and triggers finalization, each
 * through a configured REST endpoint. Each call runs the inherited GET or POST status check before
 * it reads a Boolean body. Nothing here makes callers call isReadyToFinalize before
 * finalizeBulkImport.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.service.HelenaProCalendarBulkImportService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.utils.Configuration;

import jakarta.inject.Inject;
import jakarta.ws.rs.core.Response;

@ContextScoped
public class HelenaProCalendarBulkImportServiceOnline extends ServiceBase implements HelenaProCalendarBulkImportService {

    protected final RestClient restClient;

    @Inject
    public HelenaProCalendarBulkImportServiceOnline(RestClient restClient) {
        this.restClient = restClient;
    }

    @Override
    public boolean isReadyToFinalize() {
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.helenapro.bulkImport.readyToFinalize");
        Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .get();
        checkGetOK(response);
        return response.readEntity(Boolean.class);
    }

    @Override
    public boolean finalizeBulkImport() {
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.helenapro.bulkImport.finalize");
        // The finalize request sends no entity, so the endpoint path alone picks the action. The
        // server's Boolean reply is returned as is.
        Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .post(null);
        checkPostOK(response);
        return response.readEntity(Boolean.class);
    }
}
