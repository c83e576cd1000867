/*
 * Serves message attachments, preferring copies held in local storage while they still match the
 * server. findDocuments filters the cached documents, builds an index from what is left and
 * compares it with the message's document index; only a mismatch triggers a REST fetch of all
 * documents. Create, update, delete and lookup by external id always call the server. Their
 * results pass through the sync-and-detach strategy, so local storage follows the server's answer.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.client.service.MessageService;
import be.seldetor.emr.client.service.impl.LocalStorageStrategy;
import be.seldetor.emr.client.service.impl.MessageDocumentServiceBase;
import be.seldetor.emr.client.utils.CRUDLogger;
import be.seldetor.emr.client.utils.IndexUtils;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.Index;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.MessagesUtils;
import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXMessageDocument;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

@ContextScoped
public class MessageDocumentServiceOnline extends MessageDocumentServiceBase {
	/**
	 * Anonymous GenericType subclasses keep the generic type at runtime, so readEntity can parse a
	 * List of documents and not a raw list.
	 */
	private static final GenericType<FXMessageDocument> FXMessageDocumentType = new GenericType<FXMessageDocument>() {};
	private static final GenericType<List<FXMessageDocument>> FXMessageDocumentListType = new GenericType<List<FXMessageDocument>>() {};
	private static final Logger LOG = Logger.getLogger(MessageDocumentServiceOnline.class.getName());

	protected final RestClient restClient;
	protected final LocalStorageStrategy localStorageStrategy;

	@Inject
	public MessageDocumentServiceOnline(final Injector injector, final SyncAndDetachStrategy<FXMessageDocument> syncAndDetachStrategy, final LocalContext context, final LookupService lookupService, final RestClient restClient, final LocalStorageStrategy localStorageStrategy) {
		super(injector, syncAndDetachStrategy, context, lookupService);

		this.restClient = restClient;
		this.localStorageStrategy = localStorageStrategy;
	}

	@Override
	public List<FXMessageDocument> findDocuments(FXMessage message) {
		// The stored result is copied into a LinkedList, so the iterator removals below only
		// change this local list and are cheap.
		final List<FXMessageDocument> attachedMessageDocuments = new LinkedList<FXMessageDocument>(this.localStorageStrategy.findMessageDocumentsByMessage(message));
		// Fetch index to ensure that the attachments haven't changed on the server.
		if(message.getDocumentsIndex() == null) {
			LOG.finer("FXMessage doesn't have a document index, refreshing to get the latest online version.");
			// The refreshed message replaces the parameter, so the server index, the path and the
			// parent passed to syncAndDetach all come from the server's version.
			message = injector.getInstance(MessageService.class).findById(message.getId());
		}

		// Documents that need an update, and text documents with content but no charset,
		// are dropped from the cache so that they are pulled again from the server.
		for(final Iterator<FXMessageDocument> it = attachedMessageDocuments.iterator(); it.hasNext();) {
			final FXMessageDocument messageDocument = it.next();
			if(needsUpdate(messageDocument)) {
				it.remove();
				continue;
			}
			// Example: a "text/plain" document with bytes and a null charset is dropped, while an
			// "application/pdf" document with bytes is kept.
			if(StringUtils.startsWith(messageDocument.getMediaType(), "text/") && ArrayUtils.isNotEmpty(messageDocument.getBinaryContent()) && StringUtils.isEmpty(messageDocument.getCharset())) {
				it.remove();
			}
		}

		final Index clientIndex = IndexUtils.buildIndexFor(attachedMessageDocuments);
		// If the refreshed message still has no index, an empty Index is compared, so
		// isIndexUpToDate never receives null.
		final Index serverIndex = ObjectUtils.defaultIfNull(message.getDocumentsIndex(), new Index());
		if(IndexUtils.isIndexUpToDate(clientIndex, serverIndex)) {
			LOG.finer("Client index is the same as server index, using cached message document objects.");
			// No network call is made on this path; the filtered cache is only detached.
			return detach(attachedMessageDocuments);
		}
		// The guard keeps the index entries from being turned into strings unless FINER logging is
		// on.
		if(LOG.isLoggable(Level.FINER)) {
			LOG.finer("Client index is different from server index, refetching.");
			LOG.finer("Client-side index: " + clientIndex.getIndexEntries());
			LOG.finer("Server-side index: " + serverIndex.getIndexEntries());
		}

		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.message.documents.all", context.getOnBehalfof().getId(), message.getId());
		Response response = this.restClient.resource().path(wsPath).request(this.restClient.getDefaultMediaType()).get();
		this.checkGetOK(response);
		final List<FXMessageDocument> messageDocuments = response.readEntity(FXMessageDocumentListType);
		// The full server list is synced with the message as parent, so the local copies are
		// refreshed for the next call.
		return this.syncAndDetach(messageDocuments, message);
	}

	@Override
	public FXMessageDocument create(final FXMessageDocument messageDocument) {
		CRUDLogger.getInstance().logCreate(this, messageDocument);
		// The check runs only with assertions enabled; the document's message must already carry a
		// non-zero server id.
		assert(messageDocument.getMessage().getId().longValue() != 0l);
		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.message.documents", context.getOnBehalfof().getId(), messageDocument.getMessage().getId(), messageDocument);
		final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(messageDocument, restClient.getDefaultMediaType()));
		checkPostOK(response);
		// The server's version is synced under the caller's message, not under whatever parent the
		// response carries.
		return syncAndDetach(response.readEntity(FXMessageDocumentType), messageDocument.getMessage());
	}

	@Override
	public FXMessageDocument delete(final FXMessageDocument messageDocument) {
		CRUDLogger.getInstance().logDelete(this, messageDocument);
		// Unlike update, the delete path also carries the document version.
		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.message.documents.delete", context.getOnBehalfof().getId(), messageDocument.getMessage().getId(), messageDocument.getId(), messageDocument.getVersion());
		Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).delete();
		checkDeleteOK(response);
		// The local copy is removed only after the server confirms the delete; the method always
		// returns null.
		syncAndDetachStrategy.remove(messageDocument);
		return null;
	}

	@Override
	public FXMessageDocument findByExternalId(final String externalId) {
		// A 0 fills the message-id slot, since the lookup is by external id alone.
		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.message.documents.externalId", context.getOnBehalfof().getId(), 0, externalId);
		final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
		checkGetOK(response);
		// Synced without a parent message, unlike the other calls.
		return syncAndDetach(response.readEntity(FXMessageDocumentType));
	}

	@Override
	public FXMessageDocument update(final FXMessageDocument messageDocument) {
		CRUDLogger.getInstance().logUpdate(this, messageDocument);
		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.message.documents.update", context.getOnBehalfof().getId(), messageDocument.getMessage().getId(), messageDocument.getId());
		final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).put(Entity.entity(messageDocument, restClient.getDefaultMediaType()));
		checkPutOK(response);
		return syncAndDetach(response.readEntity(FXMessageDocumentType), messageDocument.getMessage());
	}

	// Lab and medidoc documents (by functional type or title), report documents without text content
	// and documents without binary content are always fetched again from the server.
	private boolean needsUpdate(final FXMessageDocument messageDocument) {
		// && binds tighter than ||, so the blank-text test applies only to titles containing
		// ".rep": "x.REP" with blank text needs an update, while "x.rep" with text and non-empty
		// bytes does not. A null title makes toLowerCase throw, so every document here needs a
		// title.
		return MessagesUtils.isFunctionalTypeLab(messageDocument.getFunctionalType(), false) ||
			messageDocument.getTitle().toLowerCase().contains(".lab") ||
			MessagesUtils.isFunctionalTypeMedidoc(messageDocument.getFunctionalType(), false) ||
			messageDocument.getTitle().toLowerCase().contains(".rep") && StringUtils.isBlank(messageDocument.getTextContent()) ||
			ArrayUtils.isEmpty(messageDocument.getBinaryContent());
	}
}
