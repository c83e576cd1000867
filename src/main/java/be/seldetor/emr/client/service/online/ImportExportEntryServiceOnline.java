/*
 * Fetches import/export entries for a patient from the REST backend and passes them to the
 * sync-and-detach strategy inherited from the base class. Each public method resolves the
 * patient's ids, builds a path from a configured template with the on-behalf-of id and the patient
 * id, sends the request, checks the status and reads the body. Before syncing, every entry gets
 * the given patient object set on it. Through processBeforeSync, the users whose ids appear as
 * author ids are then prefetched.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.ImportExportEntryService;
import be.seldetor.emr.client.service.impl.AbstractEntityServiceBase;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.enums.DocumentType;
import be.seldetor.emr.common.enums.communication.ImportExportEntryDirection;
import be.seldetor.emr.common.utils.All;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXImportExportEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.io.InputStream;
import java.util.List;
import java.util.Set;

@ContextScoped
public class ImportExportEntryServiceOnline extends AbstractEntityServiceBase<FXImportExportEntry>
        implements ImportExportEntryService {
    /**
     * Typed token that lets the list responses be read as List<FXImportExportEntry>.
     */
    private final static GenericType<List<FXImportExportEntry>> FXImportExportEntryListType = new GenericType<List<FXImportExportEntry>>() {
    };
    protected final RestClient restClient;
    protected final LocalContext context;
    protected final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor;

    @Inject
    public ImportExportEntryServiceOnline(final RestClient restClient, final LocalContext context,
            final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor, final Injector injector,
            final SyncAndDetachStrategy<FXImportExportEntry> syncAndDetachStrategy) {
        super(injector, syncAndDetachStrategy);
        this.restClient = restClient;
        this.context = context;
        this.fetchIdFromLocalIdVisitor = fetchIdFromLocalIdVisitor;
    }

    @Override
    public List<FXImportExportEntry> findAll(final FXPatient patient, final ImportExportEntryDirection direction) {
        // Must run before patient.getId() is used in the path below.
        patient.acceptNested(fetchIdFromLocalIdVisitor);

        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.importExportEntry.all",
                context.getOnBehalfof().getId(), patient.getId(), direction);

        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
        checkGetOK(response);

        final List<FXImportExportEntry> fxImportExportEntries = response.readEntity(FXImportExportEntryListType);
        // The patient passed in, not one taken from the response, is set on every entry before
        // syncing.
        return syncAndDetach(fxImportExportEntries, patient);
    }

    @Override
    public List<FXImportExportEntry> findByPatient(FXPatient patient, ImportExportEntryDirection direction,
            PaginatedRequest paginatedRequest) {
        patient.acceptNested(fetchIdFromLocalIdVisitor);

        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.importExportEntry.all",
                context.getOnBehalfof().getId(), patient.getId(), direction);

        // Uses the same path template as findAll but POSTs the PaginatedRequest as the body. The
        // two methods therefore differ only in the verb and the paging body.
        final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType())
                .post(Entity.entity(paginatedRequest, restClient.getDefaultMediaType()));
        checkPostOK(response);

        List<FXImportExportEntry> fxImportExportEntries = response.readEntity(FXImportExportEntryListType);

        return syncAndDetach(fxImportExportEntries, patient);
    }

    @Override
    public InputStream findDocument(final FXPatient patient, final FXImportExportEntry data) {
        patient.acceptNested(fetchIdFromLocalIdVisitor);

        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.importExportEntry.document",
                context.getOnBehalfof().getId(), patient.getId(), data.getId());

        // Asks for raw bytes with application/octet-stream and hands back the body as a stream.
        // The stream is read from the open response, so the caller has to consume and close it.
        final Response response = restClient.resource().path(wsPath).request("application/octet-stream").get();
        checkPutOK(response);

        return response.readEntity(InputStream.class);
    }

    @Override
    public FXImportExportEntry findLatest(FXPatient patient, DocumentType documentType,
            ImportExportEntryDirection direction) {
        patient.acceptNested(fetchIdFromLocalIdVisitor);

        final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.importExportEntry.findLatest",
                context.getOnBehalfof().getId(), patient.getId());

        // Document type and direction travel as query parameters here instead of as arguments to
        // the path template.
        final Response response = restClient.resource().path(wsPath)
                .queryParam("type", documentType)
                .queryParam("direction", direction)
                .request(restClient.getDefaultMediaType())
                .get();

        // A 204 returns null before checkGetOK runs. Any other status is checked, and the entry is
        // then read and synced.
        if (response.getStatus() == Response.Status.NO_CONTENT.getStatusCode()) {
            return null;
        }
        checkGetOK(response);

        final FXImportExportEntry importExportEntry = response.readEntity(FXImportExportEntry.class);
        return syncAndDetach(importExportEntry, patient);
    }


    /**
     * Single-entry overload: sets the patient, then defers to the base class's syncAndDetach.
     */
    protected FXImportExportEntry syncAndDetach(final FXImportExportEntry entity, final FXPatient patient) {
        entity.setPatient(patient);
        return syncAndDetach(entity);
    }

    protected List<FXImportExportEntry> syncAndDetach(final List<FXImportExportEntry> entities,
            final FXPatient patient) {
        // The same patient instance is shared by all entries in the list.
        entities.forEach(entity -> entity.setPatient(patient));
        return syncAndDetach(entities);
    }

    @Override
    protected FXImportExportEntry processBeforeSync(final FXImportExportEntry entity) {
        FXImportExportEntry processedEntity = super.processBeforeSync(entity);
        // Prefetches the author of a single entry after the base processing. The author id is
        // taken from the base result, not from the input.
        prefetchUser(processedEntity.getAuthorID());
        return processedEntity;
    }

    @Override
    protected List<FXImportExportEntry> processBeforeSync(final List<FXImportExportEntry> entities) {
        List<FXImportExportEntry> processedEntities = super.processBeforeSync(entities);
        // Collects the author ids of all entries into a Set, so an author shared by several
        // entries appears once. An empty set skips the prefetch call entirely.
        final Set<Long> authorIDs = All.of(processedEntities).map(FXImportExportEntry::getAuthorID);
        if (!authorIDs.isEmpty()) {
            prefetchUsers(authorIDs);
        }
        return processedEntities;
    }
}
