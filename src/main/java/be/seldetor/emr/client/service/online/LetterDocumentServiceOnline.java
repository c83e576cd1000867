/*
 * Keeps a patient's letter documents in step with the REST server. Create, update and delete first
 * resolve ids with the visitor, then call a path built from the on-behalf-of id, patient id and
 * letter id. The server's answer is synced and detached, or the local copy is removed. Reads start
 * from the locally stored documents and compare their index with the letter's documents index,
 * fetching only when the two differ. The multi-letter read sends the stale letters in bulk POST
 * requests and falls back to one GET per letter when the bulk endpoint is absent, stops
 * progressing or needs too many rounds.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.LetterService;
import be.seldetor.emr.client.service.impl.FetchIdFromLocalIdVisitor;
import be.seldetor.emr.client.service.impl.LetterDocumentServiceBase;
import be.seldetor.emr.client.service.impl.LocalStorageStrategy;
import be.seldetor.emr.client.utils.CRUDLogger;
import be.seldetor.emr.client.utils.IndexUtils;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.Index;
import be.seldetor.emr.common.dto.LetterDocumentBulkResponse;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

@ContextScoped
public class LetterDocumentServiceOnline extends LetterDocumentServiceBase {

    /**
     * JAX-RS readEntity cannot take a class literal for a generic type, so these anonymous
     * GenericType subclasses carry the full element types for single, list and bulk responses.
     */
    private static final GenericType<FXLetterDocument> FXLetterDocumentType = new GenericType<>() {};

    private static final GenericType<List<FXLetterDocument>> FXLetterDocumentListType = new GenericType<>() {};

    private static final GenericType<LetterDocumentBulkResponse<FXLetterDocument>> FXLetterDocumentBulkResponseType =
            new GenericType<>() {};

    private static final Logger LOG = Logger.getLogger(LetterDocumentServiceOnline.class.getName());

    /**
     * Bounds the bulk loop: on the 101st round the remaining letters are fetched one by one
     * instead.
     */
    private static final int MAX_BULK_REQUESTS = 100;

    protected final RestClient restClient;

    protected final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor;

    protected final LocalStorageStrategy localStorageStrategy;


    @Inject
    public LetterDocumentServiceOnline(
            final Injector injector,
            final SyncAndDetachStrategy<FXLetterDocument> syncAndDetachStrategy,
            final RestClient restClient,
            final LocalContext context,
            final FetchIdFromLocalIdVisitor fetchIdFromLocalIdVisitor,
            final LocalStorageStrategy localStorageStrategy) {
        super(injector, syncAndDetachStrategy, context);
        this.restClient = restClient;
        this.fetchIdFromLocalIdVisitor = fetchIdFromLocalIdVisitor;
        this.localStorageStrategy = localStorageStrategy;
    }

    @Override
    public FXLetterDocument create(final FXLetterDocument entity) {
        var letter = entity.getLetter();
        var patient = letter.getPatient();
        // Patient and letter ids are resolved before the path is built from their getId values;
        // the new document itself is not visited because its id is not part of the create path.
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        letter.acceptNested(fetchIdFromLocalIdVisitor);
        var processedEntity = processBeforeAttach(entity);

        var wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.letter.documents.index",
                context.getOnBehalfof().getId(), patient.getId(), letter.getId());
        // The logged entity is the processed one, the same object that is posted.
        CRUDLogger.getInstance().logCreate(this, processedEntity);
        var response = restClient.resource().path(wsPath)
                .request(restClient.getDefaultMediaType())
                .post(Entity.entity(processedEntity, restClient.getDefaultMediaType()));
        // The status check runs before readEntity, so a body is read only from a response that
        // passed checkCreateOK.
        checkCreateOK(response);
        var letterDocumentResponse = response.readEntity(FXLetterDocumentType);

        // The server's copy, not the submitted entity, is synced against the letter and returned.
        return syncAndDetach(letterDocumentResponse, letter);
    }

    @Override
    public FXLetterDocument update(final FXLetterDocument entity) {
        var letter = entity.getLetter();
        var patient = letter.getPatient();
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        letter.acceptNested(fetchIdFromLocalIdVisitor);
        // Unlike create, the document itself is also visited here because its id ends the update
        // path.
        entity.acceptNested(fetchIdFromLocalIdVisitor);
        var processedEntity = processBeforeAttach(entity);

        var wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.letter.documents", context.getOnBehalfof().getId(),
                patient.getId(), letter.getId(), processedEntity.getId());
        CRUDLogger.getInstance().logUpdate(this, processedEntity);
        var response = restClient.resource().path(wsPath)
                .request(restClient.getDefaultMediaType())
                .put(Entity.entity(processedEntity, restClient.getDefaultMediaType()));
        checkPutOK(response);
        var letterDocumentResponse = response.readEntity(FXLetterDocumentType);

        return syncAndDetach(letterDocumentResponse, letter);
    }

    @Override
    public FXLetterDocument delete(final FXLetterDocument entity) {
        var letter = entity.getLetter();
        var patient = letter.getPatient();
        // Update patient and letter ids in case they have been created via sync.
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        letter.acceptNested(fetchIdFromLocalIdVisitor);
        entity.acceptNested(fetchIdFromLocalIdVisitor);
        var processedEntity = processBeforeAttach(entity);

        // Same path shape as update; the document id selects which document the server deletes.
        var wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.letter.documents", context.getOnBehalfof().getId(), patient.getId(),
                letter.getId(), processedEntity.getId());
        CRUDLogger.getInstance().logDelete(this, processedEntity);
        var response = restClient.resource().path(wsPath)
                .request(restClient.getDefaultMediaType())
                .delete();
        checkDeleteOK(response);

        // The local copy is removed only after checkDeleteOK has run, so an exception raised there
        // leaves local storage untouched.
        syncAndDetachStrategy.remove(processedEntity);

        // delete returns nothing
        return null;
    }

    @Override
    public List<FXLetterDocument> findDocuments(final FXLetter letter) {
        List<FXLetterDocument> attachedLetterDocuments = findLocalDocuments(letter);

        // A letter lacking a documents index may be replaced by a refreshed one; that refreshed
        // letter is used for both the comparison and any fetch.
        var refreshedLetter = withDocumentsIndex(letter);

        if (isUpToDate(attachedLetterDocuments, refreshedLetter)) {
            return detach(attachedLetterDocuments);
        } else {
            return fetchDocuments(refreshedLetter);
        }
    }

    /**
     * Returns documents per letter id, in the order of the given letters; all letters must belong
     * to the patient, checked before any lookup.
     */
    public Map<Long, List<FXLetterDocument>> findDocuments(final FXPatient patient, final List<FXLetter> letters) {
        letters.forEach(letter -> checkBelongsTo(patient, letter));

        final Map<Long, List<FXLetterDocument>> documentsByLetterId = new LinkedHashMap<>();

        final Map<Long, FXLetter> staleLetters = new LinkedHashMap<>();
        for (final FXLetter letter : letters) {
            final List<FXLetterDocument> attachedLetterDocuments = findLocalDocuments(letter);

            final var currentLetter = withDocumentsIndex(letter);
            // The id is resolved before it becomes a map key, so both maps and the bulk request
            // use the same ids; two letters with the same id keep only the later one.
            currentLetter.acceptNested(fetchIdFromLocalIdVisitor);

            if (isUpToDate(attachedLetterDocuments, currentLetter)) {
                documentsByLetterId.put(currentLetter.getId(), detach(attachedLetterDocuments));
            } else {
                staleLetters.put(currentLetter.getId(), currentLetter);
            }
        }
        // Fills documentsByLetterId with the stale letters' documents, next to the up-to-date ones
        // already added from local storage.
        fetchDocuments(patient, staleLetters, documentsByLetterId);
        return documentsByLetterId;
    }

    /**
     * Passes when the letter points to the same patient instance or to a patient with an equal
     * non-null id, e.g. two instances with id 7; a missing letter patient or a null patient id
     * otherwise fails.
     */
    private static void checkBelongsTo(final FXPatient patient, final FXLetter letter) {
        final var letterPatient = letter.getPatient();
        if (letterPatient != patient && (letterPatient == null || patient.getId() == null
                || !patient.getId().equals(letterPatient.getId()))) {
            throw new IllegalArgumentException("Letter %d does not belong to patient %d".formatted(letter.getId(), patient.getId()));
        }
    }

    private List<FXLetterDocument> findLocalDocuments(final FXLetter letter) {
        // Copied into a new list so the iterator removals below never touch what local storage
        // returned.
        final List<FXLetterDocument> attachedLetterDocuments =
                new LinkedList<>(localStorageStrategy.findLetterDocumentsByLetter(letter));

        // Drop stored text/* documents that have content but no charset, so they are fetched again.
        Iterator<FXLetterDocument> it = attachedLetterDocuments.iterator();
        while (it.hasNext()) {
            FXLetterDocument letterDocument = it.next();
            if (StringUtils.startsWith(letterDocument.getMediaType(), "text/")
                    && ArrayUtils.isNotEmpty(letterDocument.getBinaryContent())
                    && StringUtils.isEmpty(letterDocument.getCharset())) {
                it.remove();
            }
        }
        return attachedLetterDocuments;
    }

    private FXLetter withDocumentsIndex(final FXLetter letter) {
        // Without a documents index, refresh the letter from the server
        if (letter.getDocumentsIndex() == null) {
            LOG.finer("FXLetter doesn't have a document index, refreshing to get the latest online version.");
            return injector.getInstance(LetterService.class).refresh(letter.getPatient(), letter);
        } else {
            return letter;
        }
    }

    /**
     * A letter with no documents index is compared against an empty Index, so any stored documents
     * count as stale.
     */
    private boolean isUpToDate(final List<FXLetterDocument> attachedLetterDocuments, final FXLetter letter) {
        final Index clientIndex = IndexUtils.buildIndexFor(attachedLetterDocuments);
        final Index serverIndex = ObjectUtils.defaultIfNull(letter.getDocumentsIndex(), new Index());
        if (IndexUtils.isIndexUpToDate(clientIndex, serverIndex)) {
            LOG.finer("Client index is the same as server index, using cached message document objects.");
            return true;
        }
        // The level check avoids building the index strings when FINER logging is off.
        if (LOG.isLoggable(Level.FINER)) {
            LOG.finer("Client index is different from server index, refetching.");
            LOG.finer("Client-side index: " + clientIndex.getIndexEntries());
            LOG.finer("Server-side index: " + serverIndex.getIndexEntries());
        }
        return false;
    }

    /**
     * Fetches all documents of one letter with a GET and syncs them against that letter; used for
     * single reads and as the per-letter fallback.
     */
    private List<FXLetterDocument> fetchDocuments(final FXLetter letter) {
        var patient = letter.getPatient();
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        letter.acceptNested(fetchIdFromLocalIdVisitor);
        var wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.letter.documents.all", context.getOnBehalfof().getId(),
                patient.getId(), letter.getId());
        var response = restClient.resource().path(wsPath)
                .request(restClient.getDefaultMediaType())
                .get();
        checkGetOK(response);
        var letterDocuments = response.readEntity(FXLetterDocumentListType);

        return syncAndDetach(letterDocuments, letter);
    }

    private void fetchDocuments(final FXPatient patient, final Map<Long, FXLetter> staleLetters,
            final Map<Long, List<FXLetterDocument>> documentsByLetterId) {
        // Working on a copy leaves the caller's map of stale letters unchanged while served
        // letters are removed.
        final Map<Long, FXLetter> pendingLetters = new LinkedHashMap<>(staleLetters);

        int requests = 0;
        while (!pendingLetters.isEmpty()) {
            // Each successful bulk request moves the served letters from the pending letters to the result. To avoid looping
            // indefinitely, fall back to a letter by letter request after too many bulk requests, and log it.
            requests++;
            if (requests > MAX_BULK_REQUESTS) {
                LOG.warning("Still %d letters pending after %d bulk letter document requests, fetching the documents letter by letter."
                        .formatted(pendingLetters.size(), MAX_BULK_REQUESTS));
                fetchDocumentsOneByOne(pendingLetters, documentsByLetterId);
                return;
            }

            final var page = fetchDocumentsPage(patient, pendingLetters.keySet());
            final Set<Long> servedLetterIds = new LinkedHashSet<>();
            // A null page means the bulk endpoint answered 404 or 405.
            if (page != null) {
                servedLetterIds.addAll(page.documentsByLetterId().keySet());
                // ignore letters that were not requested
                servedLetterIds.retainAll(pendingLetters.keySet());
            }

            // No served letters means either no bulk endpoint or a round without progress; without
            // this exit the loop would repeat the same request.
            if (servedLetterIds.isEmpty()) {
                LOG.fine("Bulk letter document endpoint not available or not progressing, fetching the documents letter by letter.");
                fetchDocumentsOneByOne(pendingLetters, documentsByLetterId);
                return;
            }

            for (final var letterId : servedLetterIds) {
                final var letter = pendingLetters.remove(letterId);
                // Each served letter leaves the pending map, which is what makes the loop end; its
                // documents are synced against that letter.
                documentsByLetterId.put(letterId, syncAndDetach(page.documentsByLetterId().get(letterId), letter));
            }
        }
    }

    private void fetchDocumentsOneByOne(final Map<Long, FXLetter> letters,
            final Map<Long, List<FXLetterDocument>> documentsByLetterId) {
        // Every remaining letter costs one GET request, keyed by the letter's own id.
        letters.values().forEach(letter -> documentsByLetterId.put(letter.getId(), fetchDocuments(letter)));
    }

    private LetterDocumentBulkResponse<FXLetterDocument> fetchDocumentsPage(final FXPatient patient,
            final Collection<Long> letterIds) {
        // The patient id must be resolved before it is placed in the bulk path.
        patient.acceptNested(fetchIdFromLocalIdVisitor);
        final var wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.letter.documents.bulk", context.getOnBehalfof().getId(),
                patient.getId());
        final var response = restClient.resource().path(wsPath)
                .request(restClient.getDefaultMediaType())
                .post(Entity.entity(new ArrayList<>(letterIds), restClient.getDefaultMediaType()));
        // 404 and 405 are read as the bulk endpoint not existing or not accepting POST; the
        // response is closed because its body is never read, and null tells the caller to fall
        // back.
        if (response.getStatus() == 404 || response.getStatus() == 405) {
            response.close();
            return null;
        }
        // Any other status goes through checkCreateOK before the bulk body is read.
        checkCreateOK(response);
        return response.readEntity(FXLetterDocumentBulkResponseType);
    }
}
