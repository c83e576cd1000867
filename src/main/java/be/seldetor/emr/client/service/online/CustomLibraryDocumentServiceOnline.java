/*
 * Talks to the server's custom library document endpoints for searching, loading, saving and
 * deleting documents. Every public call follows the same path: it resolves a REST path from
 * Configuration, sends the request through restClient, checks the status with an inherited check
 * method, reads the body with one of the shared GenericType constants and, except for the overview
 * rows, passes the result through syncAndDetach. Before each document is synced, processBeforeSync
 * warns when it has no author and hands the author id to prefetchUser. Both delete variants end in
 * deleteById, which also drops the cached copy from syncAndDetachStrategy.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.CustomLibraryDocumentService;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.ParameterCodeLookupService;
import be.seldetor.emr.client.service.impl.CustomLibraryDocumentServiceBase;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXCustomLibraryDocument;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentOverviewDisplayData;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.List;
import java.util.logging.Logger;

@ContextScoped
public class CustomLibraryDocumentServiceOnline extends CustomLibraryDocumentServiceBase implements CustomLibraryDocumentService {
    private static final Logger LOG = Logger.getLogger(CustomLibraryDocumentServiceOnline.class.getName());
    /**
     * Anonymous GenericType subclasses keep the full generic type, such as List of
     * FXCustomLibraryDocument, at runtime, so readEntity can build typed lists rather than raw
     * ones; they hold no state, so one static instance serves every call.
     */
    private static final GenericType<List<FXCustomLibraryDocument>> FXCustomLibraryDocumentListType = new GenericType<List<FXCustomLibraryDocument>>() {};
    private static final GenericType<List<FXLibraryDocumentOverviewDisplayData>> FXLibraryDocumentOverviewDisplayDataListType = new GenericType<List<FXLibraryDocumentOverviewDisplayData>>() {};
    private static final GenericType<FXCustomLibraryDocument> FXCustomLibraryDocumentType = new GenericType<FXCustomLibraryDocument>() {};

    protected final RestClient restClient;
    protected final LookupService lookupService;

    @Inject
    public CustomLibraryDocumentServiceOnline(final RestClient restClient,
                                              final LocalContext context,
                                              final LookupService lookupService,
                                              final ParameterCodeLookupService parameterCodeLookupService,
                                              final Injector injector,
                                              final SyncAndDetachStrategy<FXCustomLibraryDocument> syncAndDetachStrategy) {
        super(context, injector, syncAndDetachStrategy, parameterCodeLookupService);
        this.restClient = restClient;
        this.lookupService = lookupService;
    }

    @Override
    public List<FXCustomLibraryDocument> findByTitle(final String title) {
        // The title goes out as the title query parameter of a GET, and the whole returned list is
        // handed to syncAndDetach, so callers receive what syncAndDetach returns rather than the
        // freshly deserialised list.
        String wsPath = Configuration.getProperty("rest.endpoint.customlibrary.title");
        Response response = restClient.resource().path(wsPath).queryParam("title", title).request(restClient.getDefaultMediaType()).get();
        checkGetOK(response);
        List<FXCustomLibraryDocument> customLibrarydocuments = response.readEntity(FXCustomLibraryDocumentListType);
        return syncAndDetach(customLibrarydocuments);
    }

    @Override
    public List<FXCustomLibraryDocument> findAll() {
        // Same GET, check and sync flow as findByTitle, only without any query parameter.
        String wsPath = Configuration.getProperty("rest.endpoint.customlibrary.all");
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
        checkGetOK(response);
        List<FXCustomLibraryDocument> customLibrarydocuments = response.readEntity(FXCustomLibraryDocumentListType);
        return syncAndDetach(customLibrarydocuments);
    }

    @Override
    public List<FXLibraryDocumentOverviewDisplayData> findAllOverviewDisplayData(final Language language) {
        String wsPath = Configuration.getProperty("rest.endpoint.customlibrary.overview");
        // The language value is added as a query parameter in its string form, and the overview
        // rows are returned from the response with no syncAndDetach step, unlike the document
        // lookups; each row's author is the cached user of its author id.
        Response response = restClient.resource().path(wsPath).queryParam("language", language).request(restClient.getDefaultMediaType()).get();
        checkGetOK(response);
        List<FXLibraryDocumentOverviewDisplayData> rows = response.readEntity(FXLibraryDocumentOverviewDisplayDataListType);
        rows.forEach(row -> row.setAuthor(prefetchUser(row.getAuthorID())));
        return rows;
    }

    @Override
    public FXCustomLibraryDocument find(final FXLibraryDocumentOverviewDisplayData displayData) {
        // The path is built by giving getPropertyWithContext the custom document id of the
        // overview row, the only field of displayData used here.
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.customlibrary.id", displayData.getCustomDocumentId());
        Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
        checkGetOK(response);
        FXCustomLibraryDocument document = response.readEntity(FXCustomLibraryDocumentType);
        return syncAndDetach(document);
    }

    @Override
    public FXCustomLibraryDocument create(final FXCustomLibraryDocument customLibraryDocument) {
        // Create and update share this endpoint, with no id in the path, and differ only in the
        // verb: POST here, PUT in update. The document itself is the body, serialised in the
        // client's default media type.
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.customlibrary");
        // With assertions disabled this check does nothing and the property value is passed on to
        // path() as it is.
        assert wsPath != null;
        Response response = restClient.resource().
                path(wsPath).
                request(restClient.getDefaultMediaType()).
                post(Entity.entity(customLibraryDocument, restClient.getDefaultMediaType()));
        checkCreateOK(response);
        // The server's returned document, not the one sent, is what gets synced and returned.
        FXCustomLibraryDocument fxCustomLibraryDocument = response.readEntity(FXCustomLibraryDocumentType);
        return syncAndDetach(fxCustomLibraryDocument);
    }

    @Override
    public FXCustomLibraryDocument update(final FXCustomLibraryDocument customLibraryDocument) {
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.customlibrary");
        assert wsPath != null;
        Response response = restClient.resource().
                path(wsPath).
                request(restClient.getDefaultMediaType()).
                put(Entity.entity(customLibraryDocument, restClient.getDefaultMediaType()));
        checkCreateOK(response);
        FXCustomLibraryDocument fxCustomLibraryDocument = response.readEntity(FXCustomLibraryDocumentType);
        return syncAndDetach(fxCustomLibraryDocument);
    }

    @Override
    public FXCustomLibraryDocument delete(final FXCustomLibraryDocument customLibraryDocument) {
        // Both delete overloads reduce their argument to an id and share deleteById; this one uses
        // the document's own id, the next one the custom document id of an overview row.
        return deleteById(customLibraryDocument.getId());
    }

    @Override
    public FXCustomLibraryDocument delete(final FXLibraryDocumentOverviewDisplayData displayData) {
        return deleteById(displayData.getCustomDocumentId());
    }

    @Override
    public List<FXCustomLibraryDocument> findByICPC2Code(final String icpc2Code) {
        String wsPath = Configuration.getProperty("rest.endpoint.customlibrary.icpc2Code");
        Response response = restClient.resource().path(wsPath).queryParam("icpc2Code", icpc2Code).request(restClient.getDefaultMediaType()).get();
        checkGetOK(response);
        List<FXCustomLibraryDocument> customLibrarydocuments = response.readEntity(FXCustomLibraryDocumentListType);
        return syncAndDetach(customLibrarydocuments);
    }

    @Override
    protected FXCustomLibraryDocument processBeforeSync(final FXCustomLibraryDocument customLibraryDocument) {
        // The base class's processing runs first, and the document it returns is the one inspected
        // and returned here.
        FXCustomLibraryDocument document = super.processBeforeSync(customLibraryDocument);
        Long authorId = document.getAuthorID();
        // A missing author only logs a warning with the document id; processing does not stop, and
        // the null id is still handed to prefetchUser.
        if (authorId == null) {
            LOG.warning("custom library document " + customLibraryDocument.getId() + " has no author");
        }
        // Runs for every document that passes through sync, so a list of documents makes one
        // prefetchUser call per document, repeated author ids included.
        prefetchUser(authorId);
        return document;
    }

    private FXCustomLibraryDocument deleteById(final Long id) {
        // Checked only with assertions enabled; the id is also filled into the delete path.
        assert id != null;
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.customlibrary.delete", id);
        assert wsPath != null;
        Response response = restClient.resource().
                path(wsPath).
                request(restClient.getDefaultMediaType()).
                delete();
        checkDeleteOK(response);
        // The local copy is removed only after the server's status was checked, and only if the
        // strategy holds that id; remove is given the cached instance found by id, not the
        // caller's object.
        if(syncAndDetachStrategy.existsId(id)) {
            syncAndDetachStrategy.remove(syncAndDetachStrategy.findCachedById(id));
        }
        // Always returns null, whichever overload is used, so callers never get the deleted
        // document back.
        return null;
    }
}
