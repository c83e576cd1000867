/*
 * Offline handling of letter documents: every write is applied first to the local store through
 * LetterDocumentDao inside a transaction, and the result is detached for the caller. The same
 * change is then queued with SynchronisationService as a POST, PUT or DELETE request. Each request
 * carries a REST path built from a configuration key and a set of id-placeholder tuples. Each
 * write runs in a fixed order: processBeforeAttach, the local transaction, detach, path building,
 * queueing. Reads go straight to the DAO and return detached copies.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.LetterDocumentDao;
import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.impl.LetterDocumentServiceBase;
import be.seldetor.emr.client.sync.HttpRequestType;
import be.seldetor.emr.client.sync.PathReplacementTuple;
import be.seldetor.emr.client.sync.service.SynchronisationService;
import be.seldetor.emr.client.utils.CRUDLogger;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.dao.FXLetterDao;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@ContextScoped
public class LetterDocumentServiceOffline extends LetterDocumentServiceBase {

    protected final LetterDocumentDao letterDocumentDao;
    protected final FXLetterDao<FXLetter> letterDao;
    /**
     * Receives one queued request per create, update or delete; nothing here sends it.
     */
    protected final SynchronisationService synchronisationService;

    @Inject
    public LetterDocumentServiceOffline(
            final SynchronisationService synchronisationService,
            final Injector injector,
            final SyncAndDetachStrategy<FXLetterDocument> syncAndDetachStrategy,
            final LocalContext context,
            final LetterDocumentDao letterDocumentDao,
            final FXLetterDao<FXLetter> letterDao) {
        super(injector, syncAndDetachStrategy, context);
        this.letterDocumentDao = letterDocumentDao;
        this.letterDao = letterDao;
        this.synchronisationService = synchronisationService;
    }

    /**
     * Requires entity.getLetter() and that letter's patient; both are read before the asserts run.
     */
    @Override
    public FXLetterDocument create(final FXLetterDocument entity) {

        CRUDLogger.getInstance().logCreate(this, entity);

        FXLetter letter = entity.getLetter();
        FXPatient patient = letter.getPatient();
        assert letter != null;
        assert patient != null;

        // The prepared item is used both for the local persist and as the payload of the queued
        // request, so the two carry the same state.
        FXLetterDocument processedItem = this.processBeforeAttach(entity);
        // attach
        FXLetterDocument attachedLetterDocument = transactional(letterDocumentDao.getEntityMgr(), () -> {
            return letterDocumentDao.persist(letterDocumentDao.attach(processedItem));
        });

        // The caller gets a detached copy; the assert, when assertions are enabled, checks that
        // detaching kept the very same letter instance the caller passed in.
        FXLetterDocument detachedLetterDocument = detach(attachedLetterDocument);
        assert (detachedLetterDocument.getLetter() == letter);

        // Each getIdPlaceholder call gets this set next to its marker, such as "(caregiverId)",
        // and the filled set travels with the queued request.
        Set<PathReplacementTuple> pathReplacementTuples = new HashSet<>();

        // Create uses the index key with three markers (caregiver, patient, letter) and no
        // document marker, which suits a POST that targets the document collection.
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.letter.documents.index",
                getIdPlaceholder(context.getOnBehalfof(), pathReplacementTuples, "(caregiverId)"),
                getIdPlaceholder(patient, pathReplacementTuples, "(patientId)"),
                getIdPlaceholder(letter, pathReplacementTuples, "(letterId)"));

        synchronisationService.add(processedItem, attachedLetterDocument, wsPath, HttpRequestType.POST, pathReplacementTuples);

        return detachedLetterDocument;
    }

    /**
     * Unlike create, this updates earlier revisions and persists the item after resetIDs, both
     * inside one transaction so they commit or roll back together.
     */
    @Override
    public FXLetterDocument update(final FXLetterDocument entity) {

        CRUDLogger.getInstance().logUpdate(this, entity);

        FXLetter letter = entity.getLetter();
        FXPatient patient = letter.getPatient();
        assert letter != null;
        assert patient != null;

        FXLetterDocument processedItem = this.processBeforeAttach(entity);
        // attach
        FXLetterDocument attachedLetterDocument = transactional(letterDocumentDao.getEntityMgr(), () -> {

            letterDocumentDao.updatePreviousRevisions(processedItem);

            return letterDocumentDao.persist(letterDocumentDao.attach(resetIDs(processedItem)));
        });

        FXLetterDocument detachedLetterDocument = detach(attachedLetterDocument);
        assert (detachedLetterDocument.getLetter() == letter);

        Set<PathReplacementTuple> pathReplacementTuples = new HashSet<>();

        // The item key adds a fourth marker, "(documentId)", taken from processedItem, so the PUT
        // targets this one document.
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.letter.documents",
                getIdPlaceholder(context.getOnBehalfof(), pathReplacementTuples, "(caregiverId)"),
                getIdPlaceholder(patient, pathReplacementTuples, "(patientId)"),
                getIdPlaceholder(letter, pathReplacementTuples, "(letterId)"),
                getIdPlaceholder(processedItem, pathReplacementTuples, "(documentId)"));

        synchronisationService.add(processedItem, attachedLetterDocument, wsPath, HttpRequestType.PUT, pathReplacementTuples);

        return detachedLetterDocument;
    }

    /**
     * No local row is removed here; only updatePreviousRevisions runs in the transaction, and the
     * DELETE request is queued afterwards.
     */
    @Override
    public FXLetterDocument delete(final FXLetterDocument entity) {

        CRUDLogger.getInstance().logDelete(this, entity);

        FXLetter letter = entity.getLetter();
        FXPatient patient = letter.getPatient();
        assert letter != null;
        assert patient != null;

        FXLetterDocument processedItem = this.processBeforeAttach(entity);

        transactional(letterDocumentDao.getEntityMgr(), () -> {
            letterDocumentDao.updatePreviousRevisions(processedItem);
            return null;
        });

        // The stored entity is looked up by local id after the transaction, so it reflects the
        // revision update just committed.
        FXLetterDocument attachedLetterDocument = letterDocumentDao.findByLocalId(processedItem.getLocalId());

        Set<PathReplacementTuple> pathReplacementTuples = new HashSet<>();
        String wsPath = Configuration.getPropertyWithContext("rest.endpoint.patient.letter.documents",
                getIdPlaceholder(context.getOnBehalfof(), pathReplacementTuples, "(caregiverId)"),
                getIdPlaceholder(patient, pathReplacementTuples, "(patientId)"),
                getIdPlaceholder(letter, pathReplacementTuples, "(letterId)"),
                getIdPlaceholder(processedItem, pathReplacementTuples, "(documentId)"));
        assert wsPath != null;

        synchronisationService.add(processedItem, attachedLetterDocument, wsPath, HttpRequestType.DELETE, pathReplacementTuples);

        // Always returns null, whatever the outcome of the local step.
        return null;
    }

    /**
     * Returns detached copies of every document the DAO finds for the letter; nothing is queued
     * for reads.
     */
    @Override
    public List<FXLetterDocument> findDocuments(final FXLetter letter) {
        List<FXLetterDocument> attachedLetterDocuments = letterDocumentDao.findByLetter(letter);
        return detach(attachedLetterDocuments);
    }
}
