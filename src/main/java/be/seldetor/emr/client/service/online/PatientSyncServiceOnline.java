/*
 * Fetches the sync records of one patient from the REST backend for the current on-behalf-of
 * context. findByPatient resolves the patient's server id, fills the endpoint with that id and the
 * on-behalf-of id, checks the status and reads the list. It then hands the list, together with the
 * patient, to the inherited syncAndDetach.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.PatientSyncService;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.service.impl.PatientSyncServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientSync;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.List;

/**
 * A thin online service for fetching the sync records of a patient.
 */
@ContextScoped
public class PatientSyncServiceOnline extends PatientSyncServiceBase implements PatientSyncService {

    /**
     * Anonymous subclass so List<FXPatientSync> survives erasure for readEntity.
     */
    private static final GenericType<List<FXPatientSync>> FXPatientSyncType = new GenericType<>() {
    };

    protected final RestClient restClient;
    protected final LocalContext context;
    protected final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor;

    @Inject
    public PatientSyncServiceOnline(final Injector injector, final SyncAndDetachStrategy<FXPatientSync> syncAndDetachStrategy,
                                    final RestClient restClient, final LocalContext context,
                                    final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor) {
        super(injector, syncAndDetachStrategy);
        this.restClient = restClient;
        this.context = context;
        this.fetchIdFromLocalIdVisitor = fetchIdFromLocalIdVisitor;
    }

    @Override
    public List<FXPatientSync> findByPatient(final FXPatient patient) {
        // Must run before getId so a patient known only by a local id gets its server id into the
        // path.
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patientsync.findall",
                patient.getId(), context.getOnBehalfof().getId());
        assert wsPath != null;
        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
        checkGetOK(response);
        final List<FXPatientSync> fxPatientSyncs = response.readEntity(FXPatientSyncType);
        return syncAndDetach(fxPatientSyncs, patient);
    }

}
