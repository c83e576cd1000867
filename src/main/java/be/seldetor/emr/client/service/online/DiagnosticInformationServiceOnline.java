/*
 * Sends diagnostic information and client performance counters to the server, each to its own
 * configured endpoint. Both methods follow the same steps: build the request from a configuration
 * property, post the object in the default media type, check the status and close the response.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.DiagnosticInformationService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXClientPerformanceCounters;
import be.seldetor.emr.dto.javafx.FXDiagnosticInformation;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.Response;

public class DiagnosticInformationServiceOnline extends ServiceBase implements DiagnosticInformationService {

    protected final RestClient restClient;
    protected final LocalContext context;

    @Inject
    public DiagnosticInformationServiceOnline(RestClient restClient, LocalContext context) {
        this.restClient = restClient;
        this.context = context;
    }

    @Override
    public void log(final FXDiagnosticInformation diagnosticInformation) {
        Response response = restClient.resource().
                path(Configuration.getProperty("rest.endpoint.diagnosticinformation.log")).
                request(restClient.getDefaultMediaType()).
                post(Entity.entity(diagnosticInformation, restClient.getDefaultMediaType()));
        checkPostOK(response);
        // No entity is read from the response, so it is closed explicitly to release its
        // underlying connection.
        response.close();
    }

    @Override
    public void log(final FXClientPerformanceCounters clientPerformanceInformation) {
        Response response = restClient.resource().
                path(Configuration.getProperty("rest.endpoint.diagnosticinformation.logClientPerformance")).
                request(restClient.getDefaultMediaType()).
                post(Entity.entity(clientPerformanceInformation, restClient.getDefaultMediaType()));
        // Same flow as the other overload, sent to the separate performance counter endpoint.
        checkPostOK(response);
        response.close();
    }
}
