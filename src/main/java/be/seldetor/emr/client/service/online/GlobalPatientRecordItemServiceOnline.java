/*
 * Loads a patient's SumehrV2 summary items from the server and syncs them into local state through
 * the inherited syncAndDetachAll. getSumehrV2Items visits the patient with
 * fetchIdFromLocalIdVisitor, builds the endpoint path from the patient id and the on-behalf-of id,
 * and checks the GET status. It then reads the list and returns the synced, detached copies rather
 * than the raw DTOs.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.GlobalPatientRecordItemService;
import be.seldetor.emr.client.service.RecordItemServiceVisitor;
import be.seldetor.emr.client.service.impl.DynamicServiceBase;
import be.seldetor.emr.client.service.impl.DynamicTransactionStrategy;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientRecordItem;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.List;

/**
 * Service GlobalPatientRecordItems found in SumehrV2 records
 */
@ContextScoped
public class GlobalPatientRecordItemServiceOnline extends DynamicServiceBase implements GlobalPatientRecordItemService {
    private static final GenericType<List<FXPatientRecordItem>> FXPatientRecordItemListType = new GenericType<List<FXPatientRecordItem>>() {
    };

    protected final RestClient restClient;
    protected final LocalContext context;
    protected final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor;

    @Inject
    public GlobalPatientRecordItemServiceOnline(final Injector injector,
                                                final RecordItemServiceVisitor recordItemServiceVisitor,
                                                final DynamicTransactionStrategy dynamicTransactionStrategy,
                                                final RestClient restClient,
                                                final LocalContext context,
                                                final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor) {
        super(injector, recordItemServiceVisitor, dynamicTransactionStrategy);
        this.restClient = restClient;
        this.context = context;
        this.fetchIdFromLocalIdVisitor = fetchIdFromLocalIdVisitor;
    }

    @Override
    public List<FXPatientRecordItem> getSumehrV2Items(final FXPatient patient) {
        patient.acceptNested(fetchIdFromLocalIdVisitor);

        // The arguments go in the order patient id, then on-behalf-of id, which is the reverse of
        // the GMR-plus endpoints. Keep this order if the property template changes.
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.sumehrV2Summary",
                patient.getId(),
                context.getOnBehalfof().getId());
        final Response response = restClient.resource()
                .path(wsPath)
                .request(restClient.getDefaultMediaType())
                .get();
        checkGetOK(response);

        List<FXPatientRecordItem> results = response.readEntity(FXPatientRecordItemListType);
        // The returned list is the result of syncAndDetachAll for this patient, not the
        // deserialised list, so callers receive the locally synced instances.
        return this.syncAndDetachAll(results, patient);
    }
}
