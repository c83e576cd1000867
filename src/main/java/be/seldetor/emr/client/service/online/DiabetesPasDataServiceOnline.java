/*
 * Fetches the DiabetesPasData response for one patient: it posts the request to an endpoint built
 * from the current on-behalf-of user and the patient, then runs every collection in the answer
 * through syncAndDetachAll for that patient. The syncing itself comes from DynamicServiceBase,
 * which is given the injector, recordItemServiceVisitor and dynamicTransactionStrategy.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.DiabetesPasDataService;
import be.seldetor.emr.client.service.RecordItemServiceVisitor;
import be.seldetor.emr.client.service.impl.DynamicServiceBase;
import be.seldetor.emr.client.service.impl.DynamicTransactionStrategy;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXDiabetesPasDataRequest;
import be.seldetor.emr.dto.javafx.FXDiabetesPasDataResponse;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

@ContextScoped
public class DiabetesPasDataServiceOnline extends DynamicServiceBase implements DiabetesPasDataService {
    /**
     * Captures the response type at runtime for readEntity.
     */
    private static GenericType<FXDiabetesPasDataResponse> FXDiabetesPasDataResponseType = new GenericType<FXDiabetesPasDataResponse>(){};
    private final RestClient restClient;
    /**
     * Kept so each call can read the current on-behalf-of user when building the path.
     */
    private final LocalContext context;

    @Inject
    public DiabetesPasDataServiceOnline( final Injector injector
                                       , final RecordItemServiceVisitor recordItemServiceVisitor
                                       , final DynamicTransactionStrategy dynamicTransactionStrategy
                                       , final RestClient restClient
                                       , final LocalContext context
                                       ) {
        super(injector, recordItemServiceVisitor, dynamicTransactionStrategy);
        this.restClient = restClient;
        this.context = context;
    }

    @Override
    public FXDiabetesPasDataResponse findDiabetesPasData(final FXPatient patient
                                                        , final FXDiabetesPasDataRequest request
                                                        , Language language) {
        // The path is filled with the id of context.getOnBehalfof() first and the patient id
        // second, so both must be set before this call.
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.diabetespas",
                                                             context.getOnBehalfof().getId(),
                                                             patient.getId());
        // The request object is the POST body, sent in the client's default media type, and the
        // same media type is asked for in return.
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(request, restClient.getDefaultMediaType()));
        checkPostOK(response);
        FXDiabetesPasDataResponse diabetesPasDataResponse = response.readEntity(FXDiabetesPasDataResponseType);
        // Each of the six collections is replaced by what syncAndDetachAll returns for it, all
        // tied to the same patient, so the caller never gets the raw deserialised lists; the rest
        // of the response is returned as read.
        diabetesPasDataResponse.setEpisodes(syncAndDetachAll(diabetesPasDataResponse.getEpisodes(), patient));
        diabetesPasDataResponse.setLabResultEntries(syncAndDetachAll(diabetesPasDataResponse.getLabResultEntries(), patient));
        diabetesPasDataResponse.setParameterGroups(syncAndDetachAll(diabetesPasDataResponse.getParameterGroups(), patient));
        diabetesPasDataResponse.setParameterGroupEntries(syncAndDetachAll(diabetesPasDataResponse.getParameterGroupEntries(), patient));
        diabetesPasDataResponse.setContactPersons(syncAndDetachAll(diabetesPasDataResponse.getContactPersons(), patient));
        diabetesPasDataResponse.setMedicationEntries(syncAndDetachAll(diabetesPasDataResponse.getMedicationEntries(), patient));
        return diabetesPasDataResponse;
    }
}
