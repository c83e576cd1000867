/*
 * Runs one audit statistics query on the server. It wraps the query type in an
 * AuditStatisticsRequest, adds the tarification application session key when the context is a
 * medical house, posts the request to the configured audit endpoint, and reads back an
 * AuditStatisticsResponse.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.StatisticsAuditExecutionService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.statistics.AuditQueryType;
import be.seldetor.emr.common.dto.statistics.AuditStatisticsRequest;
import be.seldetor.emr.common.dto.statistics.AuditStatisticsResponse;
import be.seldetor.emr.common.utils.Configuration;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.Response;

public class StatisticsAuditExecutionServiceOnline extends ServiceBase implements StatisticsAuditExecutionService {

    private final Injector injector;
    private final RestClient restClient;
    private final LocalContext context;

    @Inject
    public StatisticsAuditExecutionServiceOnline(final Injector injector, final RestClient restClient,
            final LocalContext context) {
        this.injector = injector;
        this.restClient = restClient;
        this.context = context;
    }

    @Override
    public AuditStatisticsResponse executeQuery(final AuditQueryType type) {
        AuditStatisticsRequest request = new AuditStatisticsRequest();
        request.setQueryType(type);

        // Only medical-house contexts send a session key; for all others the field is left unset.
        // TarificationServiceOnline is fetched from the injector at call time, so
        // getApplicationSession runs once per query.
        if (context.isMedicalHouse()) {
            request.setTarifPlusApplicationSessionKey(
                    injector.getInstance(TarificationServiceOnline.class).getApplicationSession());
        }

        // The audit key is resolved with no arguments, so, unlike the patient endpoints, the
        // on-behalf-of id is not part of the path.
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.audit");

        final Response response = restClient.resource().path(wsPath)
                .request(restClient.getDefaultMediaType())
                .post(Entity.entity(request, restClient.getDefaultMediaType()));

        checkPostOK(response);

        return response.readEntity(AuditStatisticsResponse.class);
    }

}
