/*
 * Keeps message documents in the local store and queues every change for later replay as a REST
 * call. Each write follows the same order: log the operation, run the DAO change inside
 * transactional on the DAO's entity manager, detach the result, and build the endpoint path from
 * configuration. The path is then registered with the SynchronisationService together with the
 * placeholder tuples collected while building it. Reads return detached documents.
 * processAfterDetach enriches any attached lab result by formatting its values in the user's
 * language and applying medidoc comments for its institution.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.MedidocCommentDao;
import be.seldetor.emr.client.dao.MessageDocumentDao;
import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.impl.MessageDocumentServiceBase;
import be.seldetor.emr.client.sync.HttpRequestType;
import be.seldetor.emr.client.sync.PathReplacementTuple;
import be.seldetor.emr.client.sync.service.SynchronisationService;
import be.seldetor.emr.client.utils.CRUDLogger;
import be.seldetor.emr.client.utils.ResultFormattingVisitor;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXMessageDocument;
import be.seldetor.emr.dto.javafx.FXMessageLabResult;
import be.seldetor.emr.dto.javafx.LabResultPostProcessingVisitor;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@ContextScoped
public class MessageDocumentServiceOffline extends MessageDocumentServiceBase {

	/**
	 * Queue of pending REST calls; every write method in this class adds one entry to it.
	 */
	protected final SynchronisationService synchronisationService;
	protected final MessageDocumentDao messageDocumentDao;
	/**
	 * Read only while post-processing lab results after a document is detached.
	 */
	protected final MedidocCommentDao medidocCommentDao;

	@Inject
	public MessageDocumentServiceOffline(
			final Injector injector,
			final SyncAndDetachStrategy<FXMessageDocument> syncAndDetachStrategy,
			final LocalContext context,
			final LookupService lookupService,
			final SynchronisationService synchronisationService,
			final MessageDocumentDao messageDocumentDao,
			final MedidocCommentDao medidocCommentDao) {
		super(injector, syncAndDetachStrategy, context, lookupService);
		this.synchronisationService = synchronisationService;
		this.messageDocumentDao = messageDocumentDao;
		this.medidocCommentDao = medidocCommentDao;
	}

	@Override
	public List<FXMessageDocument> findDocuments(final FXMessage message) {
		List<FXMessageDocument> attachedMessageDocuments = messageDocumentDao.findByMessage(message);
		return detach(attachedMessageDocuments);
	}

	@Override
	public FXMessageDocument findByExternalId(final String externalId) {
		FXMessageDocument attachedMessageDocument = messageDocumentDao.findByExternalId(externalId);
		return detach(attachedMessageDocument);
	}

	@Override
	public FXMessageDocument create(final FXMessageDocument messageDocument) {
		CRUDLogger.getInstance().logCreate(this, messageDocument);
		// processBeforeAttach prepares the entity before it is attached and persisted. The sync
		// entry is added only after this call returns, so an exception that propagates out of the
		// transaction leaves nothing queued.
		FXMessageDocument attachedMessageDocument = transactional(messageDocumentDao.getEntityMgr(),
				() -> messageDocumentDao.persist(messageDocumentDao.attach(processBeforeAttach(messageDocument))));
		FXMessageDocument detachedMessageDocument = detach(attachedMessageDocument);

		// getIdPlaceholder adds a tuple to this set for each placeholder it produces, and the same
		// set travels with the queued request. A fresh set per call keeps tuples from different
		// operations apart.
		Set<PathReplacementTuple> pathReplacementTuples = new HashSet<>();
		// Create and update share the collection endpoint. Only the acting caregiver
		// (getOnBehalfof) and the parent message are filled in; the document's own id is not part
		// of this path.
		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.message.documents",
				getIdPlaceholder(context.getOnBehalfof(), pathReplacementTuples, "(caregiverId)"),
				getIdPlaceholder(messageDocument.getMessage(), pathReplacementTuples, "(messageId)"));
		// This check runs only when assertions are enabled. Otherwise a missing property lets a
		// null path reach the sync queue.
		assert wsPath != null;
		// The managed instance returned by persist is queued, not the detached copy handed back to
		// the caller.
		synchronisationService.add(attachedMessageDocument, wsPath, HttpRequestType.POST, pathReplacementTuples);

		return detachedMessageDocument;
	}

	@Override
	public FXMessageDocument delete(final FXMessageDocument messageDocument) {
		CRUDLogger.getInstance().logDelete(this, messageDocument);
		// remove has no result, so the lambda returns null to supply a value for transactional.
		transactional(messageDocumentDao.getEntityMgr(), () -> {
			messageDocumentDao.remove(messageDocumentDao.attach(processBeforeAttach(messageDocument)));
			return null;
		});

		Set<PathReplacementTuple> pathReplacementTuples = new HashSet<>();
		// The delete path also names the document itself and its version, both taken from the
		// caller's instance.
		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.message.documents.delete",
				getIdPlaceholder(context.getOnBehalfof(), pathReplacementTuples, "(caregiverId)"),
				getIdPlaceholder(messageDocument.getMessage(), pathReplacementTuples, "(messageId)"),
				getIdPlaceholder(messageDocument, pathReplacementTuples, "(messageDocumentId)"),
				getVersionPlaceholder(messageDocument, pathReplacementTuples));
		assert wsPath != null;
		// Here the caller's own instance is queued, because no managed result remains after the
		// removal.
		synchronisationService.add(messageDocument, wsPath, HttpRequestType.DELETE, pathReplacementTuples);

		// A delete always returns null, so callers cannot use the return value.
		return null;
	}

	@Override
	public FXMessageDocument update(final FXMessageDocument messageDocument) {
		CRUDLogger.getInstance().logUpdate(this, messageDocument);
		// Update merges instead of persisting, then queues a PUT to the same collection path that
		// create sends as a POST.
		FXMessageDocument attachedMessageDocument = transactional(messageDocumentDao.getEntityMgr(),
				() -> messageDocumentDao.merge(messageDocumentDao.attach(processBeforeAttach(messageDocument))));
		FXMessageDocument detachedMessageDocument = detach(attachedMessageDocument);

		Set<PathReplacementTuple> pathReplacementTuples = new HashSet<>();
		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.message.documents",
				getIdPlaceholder(context.getOnBehalfof(), pathReplacementTuples, "(caregiverId)"),
				getIdPlaceholder(messageDocument.getMessage(), pathReplacementTuples, "(messageId)"));
		assert wsPath != null;
		synchronisationService.add(attachedMessageDocument, wsPath, HttpRequestType.PUT, pathReplacementTuples);

		return detachedMessageDocument;
	}

	@Override
	public FXMessageDocument processAfterDetach(final FXMessageDocument entity) {
		// The base class post-processes first, and its result rather than the argument is what
		// gets enriched and returned.
		FXMessageDocument detachedDocument = super.processAfterDetach(entity);
		FXMessageLabResult messageLabResult = detachedDocument.getMessageLabResult();
		// A document without a lab result is returned exactly as the base class left it.
		if(messageLabResult != null) {
			// The language is read once and shared by both visitors. Formatting always runs before
			// the medidoc post-processing.
			Language userLanguage = context.getUserLanguage();
			//Formatting of the results in the user's language
			messageLabResult.acceptNested(new ResultFormattingVisitor(lookupService, userLanguage));

			//Post-processing of the lab results with the medidoc comments
			messageLabResult.acceptNested(new LabResultPostProcessingVisitor(messageLabResult.getInstitutionNr(), medidocCommentDao, userLanguage));
		}
		return detachedDocument;
	}

}
