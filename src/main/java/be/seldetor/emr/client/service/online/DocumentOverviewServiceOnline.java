/*
 * Loads a patient's document overview items from the REST backend in one of two ways: query-string
 * filters plus a pagination body, or a single DocumentRequest body sent to a separate search
 * endpoint. Both methods take the same steps in the same order. They run the local-id visitor over
 * the patient, then read the patient id to fill the configured endpoint along with the
 * on-behalf-of id from LocalContext. They then POST, check the status, read a typed list and pass
 * it with the patient to the inherited syncAndDetachAll. The class is context scoped, so the
 * acting user comes from the injected context.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.enums.DocumentStatus;
import be.seldetor.emr.client.service.DocumentOverviewService;
import be.seldetor.emr.client.service.RecordItemServiceVisitor;
import be.seldetor.emr.client.service.impl.DynamicServiceBase;
import be.seldetor.emr.client.service.impl.DynamicTransactionStrategy;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.request.DocumentRequest;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.enums.medical.LetterType;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientRecordItem;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.List;

@ContextScoped
public class DocumentOverviewServiceOnline extends DynamicServiceBase implements DocumentOverviewService {
    private static final String STATUS_PARAM = "status";
    private static final String TYPE_PARAM = "type";
    private static final String SEARCH_TEXT_PARAM = "searchText";

    /**
     * This anonymous GenericType subclass keeps the List<FXPatientRecordItem> element type at
     * runtime, so readEntity can build typed items where List.class alone would lose it. Both
     * methods share it.
     */
    private static final GenericType<List<FXPatientRecordItem>> FXPatientRecordItemType = new GenericType<>() {
    };

    protected final RestClient restClient;
    protected final LocalContext context;
    protected final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor;

    @Inject
    public DocumentOverviewServiceOnline(final Injector injector,
            final RecordItemServiceVisitor recordItemServiceVisitor, final DynamicTransactionStrategy dynamicTransactionStrategy, RestClient restClient,
            LocalContext context, FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor) {
        super(injector, recordItemServiceVisitor, dynamicTransactionStrategy);
        this.restClient = restClient;
        this.context = context;
        this.fetchIdFromLocalIdVisitor = fetchIdFromLocalIdVisitor;
    }

    @Override
    public List<FXPatientRecordItem> findByPatient(final FXPatient patient, final PaginatedRequest paginatedRequest, final DocumentStatus status,
            final LetterType type, final String searchText) {
        // The visitor walks the patient and its nested items before patient.getId() is read on the
        // next statement. Swapping the two would build the URL from the id as it stood before the
        // visitor ran.
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.document.overview", context.getOnBehalfof().getId(),
                patient.getId());
        // Filters go in the query string and paging goes in the body. In JAX-RS a single null
        // value removes that parameter, so a null status, type or searchText is left out of the
        // URL.
        final Response response = restClient.resource().path(wsPath).queryParam(STATUS_PARAM, status).queryParam(TYPE_PARAM, type)
                .queryParam(SEARCH_TEXT_PARAM, searchText).request(restClient.getDefaultMediaType())
                .post(Entity.entity(paginatedRequest, restClient.getDefaultMediaType()));

        checkPostOK(response);

        final List<FXPatientRecordItem> documents = response.readEntity(FXPatientRecordItemType);

        // Callers get the list returned by syncAndDetachAll for this patient, not the raw
        // deserialized one.
        return syncAndDetachAll(documents, patient);
    }

    /**
     * Same flow as the filter overload, but every criterion lives in the DocumentRequest body, the
     * ".search" endpoint key is used and no query parameters are added.
     */
    @Override
    public List<FXPatientRecordItem> findByPatient(final FXPatient patient, final DocumentRequest request) {
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.document.overview.search", context.getOnBehalfof().getId(),
                patient.getId());
        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType())
                .post(Entity.entity(request, restClient.getDefaultMediaType()));

        checkPostOK(response);

        final List<FXPatientRecordItem> documents = response.readEntity(FXPatientRecordItemType);

        return syncAndDetachAll(documents, patient);
    }
}
