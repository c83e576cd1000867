/*
 * Sends statistics requests to the server in three forms. executeQuery posts an FXStatisticsQuery
 * and returns the wrapped result, export posts an FXStatisticsRequest and returns the CSV body as
 * a stream, and getPopulation reads population figures with a GET. All three endpoint keys are
 * resolved without arguments. Only executeQuery adds the tarification application session key, and
 * only in a medical-house context.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.StatisticsExecutionService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.response.PopulationResponseDTO;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXStatisticsQuery;
import be.seldetor.emr.dto.javafx.FXStatisticsRequest;
import be.seldetor.emr.dto.javafx.FXStatisticsResponseWrapper;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.io.InputStream;

public class StatisticsExecutionServiceOnline extends ServiceBase implements StatisticsExecutionService {

    /**
     * Despite its name, FXPatientListType reads an FXStatisticsResponseWrapper, not a list. The
     * token is used only by executeQuery.
     */
    private static final GenericType<FXStatisticsResponseWrapper> FXPatientListType = new GenericType<FXStatisticsResponseWrapper>() {
    };
    private static final GenericType<PopulationResponseDTO> populationResponseDTOType = new GenericType<PopulationResponseDTO>() {
    };

    private final Injector injector;
    private final RestClient restClient;
    private final LocalContext context;

    @Inject
    public StatisticsExecutionServiceOnline(final Injector injector, final RestClient restClient,
            final LocalContext context) {
        this.injector = injector;
        this.restClient = restClient;
        this.context = context;
    }

    @Override
    public FXStatisticsResponseWrapper executeQuery(final FXStatisticsQuery query) {

        if (context.isMedicalHouse()) {
            // The session key is written onto the caller's query object, so the caller sees the
            // changed query after the call. Contexts that are not medical houses send the query
            // unchanged.
            query.setTarifPlusApplicationSessionKey(
                    injector.getInstance(TarificationServiceOnline.class).getApplicationSession());
        }

        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.statistics");

        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType())
                .post(Entity.entity(query, restClient.getDefaultMediaType()));

        checkPostOK(response);

        return response.readEntity(FXPatientListType);
    }

    @Override
    public InputStream export(final FXStatisticsRequest statisticsRequest) {
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.statistics.export");

        // The request asks for text/csv in the Accept header, while the body is sent in the
        // default media type. The returned InputStream is the response entity stream, so the
        // caller must read and close it to release the connection.
        final Response response = restClient.resource().path(wsPath).request("text/csv")
                .post(Entity.entity(statisticsRequest, restClient.getDefaultMediaType()));

        checkPostOK(response);

        return response.readEntity(InputStream.class);
    }

    @Override
    public PopulationResponseDTO getPopulation() {
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.statistics.population");
        // The population lookup sends no body and no arguments. The response is read with the
        // populationResponseDTOType token.
        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
        checkGetOK(response);
        return response.readEntity(populationResponseDTOType);
    }

}
