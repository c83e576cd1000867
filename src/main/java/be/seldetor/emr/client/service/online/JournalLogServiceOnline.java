/*
 * Sends a JournalSearchRequest for one patient to the server, either to list the matching record
 * items or to export them as CSV. Both methods run fetchIdFromLocalIdVisitor over the patient
 * first, because the endpoint path is filled with the on-behalf-of id and the patient's server id.
 * Both POST the request in the client's default media type and pass the response to checkPostOK.
 * find syncs and detaches the returned items against the patient through the inherited
 * syncAndDetachAll. export streams the response body into copyToCSV for the chosen directory.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.JournalLogService;
import be.seldetor.emr.client.service.RecordItemServiceVisitor;
import be.seldetor.emr.client.service.impl.DynamicTransactionStrategy;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.service.impl.JournalLogServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.request.JournalSearchRequest;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXJournalSearchResponse;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXRecordItem;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

@ContextScoped
public class JournalLogServiceOnline extends JournalLogServiceBase implements JournalLogService {

    /**
     * The anonymous subclass keeps the generic type at runtime for readEntity.
     */
    private static final GenericType<FXJournalSearchResponse> FXJournalSearchResponseType = new GenericType<FXJournalSearchResponse>() {
    };

    // a JAX-RS webservice client
    protected final RestClient restClient;
    protected final LocalContext context;
    protected final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor;

    @Inject
    public JournalLogServiceOnline(final Injector injector, final RecordItemServiceVisitor recordItemServiceVisitor,
            final DynamicTransactionStrategy dynamicTransactionStrategy, final RestClient restClient,
            final LocalContext context, final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor) {
        super(injector, recordItemServiceVisitor, dynamicTransactionStrategy);
        this.restClient = restClient;
        this.context = context;
        this.fetchIdFromLocalIdVisitor = fetchIdFromLocalIdVisitor;
    }

    /**
     * Returns the items from the response body after syncAndDetachAll has tied them to this
     * patient. Unlike the other services, the path is not asserted non-null here.
     */
    @Override
    public List<FXRecordItem> find(final FXPatient patient, final JournalSearchRequest request) {
        // 1. load synced ids
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.journal", context.getOnBehalfof().getId(), patient.getId());
        // 2. call the ws
        final Response response = restClient.resource() //
                .path(wsPath) //
                .request(restClient.getDefaultMediaType()) //
                .post(Entity.entity(request, restClient.getDefaultMediaType()));
        checkPostOK(response);

        // 3. handle response
        final FXJournalSearchResponse journalSearchResponse = response.readEntity(FXJournalSearchResponseType);
        // Only getItems() is used; other fields of the search response are dropped.
        return syncAndDetachAll(journalSearchResponse.getItems(), patient);
    }

    /**
     * The request body uses the default media type, but the Accept type is text/csv, so the server
     * is asked for CSV.
     */
    @Override
    public void export(FXPatient patient, JournalSearchRequest searchRequest, File selectedDirectory) throws IOException {
        // 1. load synced ids
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.journal.export", context.getOnBehalfof().getId(), patient.getId());
        // 2. call the ws
        final Response response = restClient.resource() //
                .path(wsPath) //
                .request("text/csv") //
                .post(Entity.entity(searchRequest, restClient.getDefaultMediaType()));
        checkPostOK(response);

        // 3. handle response
        InputStream stream = response.readEntity(InputStream.class);
        copyToCSV(stream, selectedDirectory);
    }

}
