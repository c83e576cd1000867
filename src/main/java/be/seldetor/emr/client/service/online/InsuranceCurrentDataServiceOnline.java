/*
 * Loads, updates and creates a patient's current insurance data through REST calls to the server.
 * Each method first runs fetchIdFromLocalIdVisitor over the patient, and for update over the
 * entity too, so the ids used in the endpoint path are server ids. The path comes from a
 * configuration key filled with the on-behalf-of id, the patient id and, for update, the entity
 * id. After the base-class status check, the returned entity is given the caller's patient and
 * passed to the inherited syncAndDetach.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.service.impl.InsuranceCurrentDataServiceBase;
import be.seldetor.emr.client.utils.CRUDLogger;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXInsuranceCurrentData;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

public class InsuranceCurrentDataServiceOnline extends InsuranceCurrentDataServiceBase {

    /**
     * The anonymous subclass keeps the generic type at runtime so readEntity can deserialize the
     * body into FXInsuranceCurrentData.
     */
    private static final GenericType<FXInsuranceCurrentData> FXInsuranceCurrentDataType = new GenericType<FXInsuranceCurrentData>() {};

    // a JAX-RS webservice client
    private final RestClient restClient;
    private final LocalContext context;
    private final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor;

    @Inject
    public InsuranceCurrentDataServiceOnline(final Injector injector, final SyncAndDetachStrategy<FXInsuranceCurrentData> syncAndDetachStrategy, final RestClient restClient,
            final LocalContext context, final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor) {
        super(injector, syncAndDetachStrategy);
        this.context = context;
        this.restClient = restClient;
        this.fetchIdFromLocalIdVisitor = fetchIdFromLocalIdVisitor;
    }

    /**
     * The visitor must run before the path is built, because the path embeds patient.getId(). The
     * result is null when the server answers 204; otherwise it is the synced, detached entity
     * linked to this patient.
     */
    @Override
    public FXInsuranceCurrentData findByPatient(final FXPatient patient) {
        // 1. load synced ids
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        // 2. ws call
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.insurancecurrentdata.find", context.getOnBehalfof().getId(), patient.getId());
        // The assert only runs when assertions are enabled with -ea; otherwise the path value goes
        // straight into the request.
        assert wsPath != null;
        final Response response = restClient.resource() //
                .path(wsPath) //
                .request(restClient.getDefaultMediaType()) //
                .get();
        // 3. handle response
        checkGetOK(response);
        // This is tested after checkGetOK, so a null result needs that check to let a 204 through;
        // no body is read in that case.
        if (response.getStatus() == Response.Status.NO_CONTENT.getStatusCode()) {
            return null;
        }
        // 3. sync and detach
        return syncAndDetach(response.readEntity(FXInsuranceCurrentDataType), patient);
    }

    /**
     * Both the patient and the entity are visited because the PUT path ends with
     * insuranceCurrentData.getId(), which must be the server id.
     */
    @Override
    public FXInsuranceCurrentData update(final FXInsuranceCurrentData insuranceCurrentData) {
        final FXPatient patient = insuranceCurrentData.getPatient();
        // 1. load synced ids
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        insuranceCurrentData.acceptNested(fetchIdFromLocalIdVisitor);
        // 2. ws call
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.insurancecurrentdata", context.getOnBehalfof().getId(), patient.getId(),
                insuranceCurrentData.getId());
        assert wsPath != null;
        // Logging happens before the PUT, so an update is logged even when the request then fails
        // the status check.
        CRUDLogger.getInstance().logUpdate(this, insuranceCurrentData);
        final Response response = restClient.resource() //
                .path(wsPath) //
                .request(restClient.getDefaultMediaType()) //
                .put(Entity.entity(insuranceCurrentData, restClient.getDefaultMediaType()));
        // 3. handle response
        checkPutOK(response);
        return syncAndDetach(response.readEntity(FXInsuranceCurrentDataType), patient);
    }

    /**
     * Only the patient is visited here, since the POST goes to the index endpoint, which needs no
     * entity id.
     */
    @Override
    public FXInsuranceCurrentData create(final FXInsuranceCurrentData insuranceCurrentData) {
        final FXPatient patient = insuranceCurrentData.getPatient();
        // 1. load synced ids
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        // 2. ws call
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.insurancecurrentdata.index", context.getOnBehalfof().getId(), patient.getId());
        assert wsPath != null;
        CRUDLogger.getInstance().logCreate(this, insuranceCurrentData);
        final Response response = restClient.resource() //
                .path(wsPath) //
                .request(restClient.getDefaultMediaType()) //
                .post(Entity.entity(insuranceCurrentData, restClient.getDefaultMediaType()));
        // 3. handle response
        checkCreateOK(response);
        return syncAndDetach(response.readEntity(FXInsuranceCurrentDataType), patient);

    }

    /**
     * Replaces any patient reference in the response with the caller's patient before the
     * inherited syncAndDetach, so the result points at the same patient object the caller holds.
     */
    private FXInsuranceCurrentData syncAndDetach(final FXInsuranceCurrentData insuranceCurrentData, FXPatient patient) {
        insuranceCurrentData.setPatient(patient);
        return syncAndDetach(insuranceCurrentData);
    }
}
