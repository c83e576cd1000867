/*
 * Client-side message service that does every message operation as a REST call for the user the
 * context acts on behalf of, and routes entities that come back through the inherited
 * syncAndDetach. Each method resolves an endpoint template with
 * Configuration.getPropertyWithContext, sends the request through restClient, and checks the
 * status with the inherited check*OK helpers. Only after that check does it read the body. Message
 * entities are synced and detached before they are returned. Search is gated by a read-access
 * check on the medical communication domain. Receiver filters are fetched once and then kept in
 * the injected MessageCache.
 */
package be.seldetor.emr.client.service.online;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.service.MessageDocumentService;
import be.seldetor.emr.client.service.impl.MessageServiceBase;
import be.seldetor.emr.client.service.message.MessageCache;
import be.seldetor.emr.client.utils.CRUDLogger;
import be.seldetor.emr.client.ws.RestClient;
import be.seldetor.emr.common.dto.message.MessageReceiverFilter;
import be.seldetor.emr.common.dto.message.MessageSearchRequest;
import be.seldetor.emr.common.dto.request.JaxbList;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.communication.MessageDirectionType;
import be.seldetor.emr.common.enums.communication.MessageStatusINType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXCreateMessageResponse;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXMessageDocument;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPrescription;
import be.seldetor.emr.dto.javafx.FXRevisionableEntity;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.core.GenericType;
import jakarta.ws.rs.core.Response;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

@ContextScoped
public class MessageServiceOnline extends MessageServiceBase {
	/**
	 * Anonymous GenericType subclasses keep the full generic type argument at runtime. readEntity
	 * needs it to deserialize typed lists such as List<FXMessage>. The holders are static and
	 * immutable, so every call can share them.
	 */
	private static final GenericType<List<FXMessage>> FXMessageListType = new GenericType<List<FXMessage>>() {
	};
	private static final GenericType<FXMessage> FXMessageType = new GenericType<FXMessage>() {
	};
	private static final GenericType<FXCreateMessageResponse> FXCreateMessageResponse = new GenericType<FXCreateMessageResponse>() {
	};
	private static final GenericType<List<FXPatient>> FXPatientType = new GenericType<List<FXPatient>>() {
	};
	private static final GenericType<List<MessageReceiverFilter>> receiverFilterType = new GenericType<List<MessageReceiverFilter>>() {
	};
	protected final RestClient restClient;
	protected final AccessManager accessManager;
	/**
	 * Built once in the constructor from the MEDICAL_COMMUNICATION domain with READ only. search
	 * checks it before any network call.
	 */
	protected final AccessAttributes readAccessAttributeForMedicalCommunication;
	/**
	 * Holds the receiver filters between calls. A null value there means they have not been loaded
	 * yet (see getReceiverFilters).
	 */
	private final MessageCache messageCache;

	@Inject
	public MessageServiceOnline(final Injector injector, final SyncAndDetachStrategy<FXMessage> syncAndDetachStrategy, final LocalContext context, final RestClient restClient, final AccessManager accessManager, final MessageCache messageCache) {
		super(injector, syncAndDetachStrategy, context);
		this.messageCache = messageCache;
		this.restClient = restClient;
		this.accessManager = accessManager;
		readAccessAttributeForMedicalCommunication = new AccessAttributesBuilder()
				.moduleDomain(ModuleDomainEnum.MEDICAL_COMMUNICATION)
				.crudTypes(CRUDType.READ)
				.build();

	}

	@Override
	public FXMessage create(final FXMessage message) {
		// The create is logged before the request is sent, so it is logged even when the POST
		// later fails.
		CRUDLogger.getInstance().logCreate(this, message);
		// Runs before Entity.entity serializes the message, so whatever it sets on the message
		// goes out in the posted body.
		message.buildLinkIDs();
		// Every endpoint is keyed by the id of the user the context acts on behalf of. Extra
		// arguments fill further template slots, such as the message id in update.
		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.message.index", context.getOnBehalfof().getId());
		final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(message, restClient.getDefaultMediaType()));
		checkPostOK(response);
		// The message is only read and synced after checkPostOK has passed, so the local copy is
		// never updated from an error response.
		return syncAndDetach(response.readEntity(FXMessageType));
	}

	@Override
	public FXCreateMessageResponse createAndIntegrate(final FXCreateMessageResponse createMessageResponse) {
		// Only the wrapped message gets buildLinkIDs. The documents in the same payload are posted
		// as they are.
		createMessageResponse.getMessage().buildLinkIDs();
		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.message.createAndIntegrate", context.getOnBehalfof().getId());
		final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(createMessageResponse, restClient.getDefaultMediaType()));
		checkPostOK(response);
		final FXCreateMessageResponse createMessageResponseEntity = response.readEntity(FXCreateMessageResponse);
		// The message is detached first so that it can be passed as the parent when the documents
		// are synced. The returned documents are then tied to the detached message, not to the raw
		// one from the response.
		final FXMessage detachedMessage = syncAndDetach(createMessageResponseEntity.getMessage());
		final List<FXMessageDocument> detachedMessageDocuments = injector.getInstance(MessageDocumentService.class).syncAndDetach(createMessageResponseEntity.getMessageDocuments(), detachedMessage);
		// A new response object is built, so the caller gets the detached instances and not the
		// deserialized ones.
		final FXCreateMessageResponse responseToReturn = new FXCreateMessageResponse();
		responseToReturn.setMessage(detachedMessage);
		responseToReturn.setMessageDocuments(detachedMessageDocuments);
		return responseToReturn;
	}

	@Override
	public FXMessage update(final FXMessage message) {
		CRUDLogger.getInstance().logUpdate(this, message);
		message.buildLinkIDs();
		// The template takes the user id and the message id. delete uses a separate template that
		// also takes the version.
		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.message", context.getOnBehalfof().getId(), message.getId());
		final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).put(Entity.entity(message, restClient.getDefaultMediaType()));
		checkPutOK(response);
		return syncAndDetach(response.readEntity(FXMessageType));
	}

	@Override
	public Optional<FXMessage> integrate(final FXMessage message, final FXPatient patient) {
		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.message.integrate", context.getOnBehalfof().getId(), message.getId());
		final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(patient, restClient.getDefaultMediaType()));
		checkPutOK(response);
		// A 204 reply carries no body, so the method returns an empty Optional and does not call
		// readEntity.
		if (response.getStatus() == 204) {
			return Optional.empty();
		}
		final FXMessage result = response.readEntity(FXMessageType);
		return Optional.of(syncAndDetach(result));
	}

	@Override
	public FXMessage delete(final FXMessage message) {
		CRUDLogger.getInstance().logDelete(this, message);
		// The path includes the message version, so the request names the exact version held
		// locally.
		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.message.version", context.getOnBehalfof().getId(), message.getId(), message.getVersion());
		final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).delete();
		checkDeleteOK(response);
		// The local copy is removed only after checkDeleteOK has passed. If the request fails, the
		// local state is left as it was.
		syncAndDetachStrategy.remove(message);
		return null;
	}

	@Override
	public List<FXMessage> deleteAll(final List<FXMessage> messages) {
		CRUDLogger.getInstance().logDeleteAll(this, messages);
		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.message.deleteAll", context.getOnBehalfof().getId());
		// Only the ids are sent, in list order. An empty list still posts an empty JaxbList.
		final List<Long> messageIds = messages.stream().map(FXAbstractEntity::getId).toList();
		final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(new JaxbList<>(messageIds), restClient.getDefaultMediaType()));
		checkPostOK(response);
		response.close();
		// The whole list is removed locally in one call after the server confirms the deletion.
		syncAndDetachStrategy.remove(messages);
		return Collections.emptyList();
	}

	@Override
	public List<FXPatient> findIntegratedPatients(final FXMessage message) {
		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.message.patient", context.getOnBehalfof().getId(), message.getId());
		final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
		checkGetOK(response);
		// The patients are returned as deserialized and are not run through any sync strategy.
		return response.readEntity(FXPatientType);
	}

	@Override
	public FXMessage findById(final Long messageId) {
		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.message", context.getOnBehalfof().getId(), messageId);
		final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
		checkGetOK(response);
		final FXMessage message = response.readEntity(FXMessageType);
		return syncAndDetach(message);
	}

	@Override
	public List<FXMessage> findByIds(final Collection<Long> ids) {
		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.message.findByIds", context.getOnBehalfof().getId());
		assert wsPath != null;
		final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(new JaxbList<>(new ArrayList<>(ids)), restClient.getDefaultMediaType()));
		checkPostOK(response);
		final List<FXMessage> foundMessages = response.readEntity(FXMessageListType);
		return syncAndDetach(foundMessages);
	}

	@Override
	public Long getUnreadCount(final MessageDirectionType direction) {
		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.message.unreadCount", context.getOnBehalfof().getId());
		// The direction enum is added as a query parameter. The template itself only holds the
		// user id.
		final Response response = restClient.resource().path(wsPath).queryParam("direction", direction).request(restClient.getDefaultMediaType()).get();
		checkGetOK(response);
		// The body is plain text holding a number, for example "12" gives 12L. A non-numeric body
		// throws NumberFormatException.
		return Long.parseLong(response.readEntity(String.class));
	}

	@Override
	public Long getFailedSentMessagesCount() {
		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.message.sentFailedCount", context.getOnBehalfof().getId());
		final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
		checkGetOK(response);
		return Long.parseLong(response.readEntity(String.class));
	}

	@Override
	public Long getMessagesErrorCount() {
		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.message.errorCount", context.getOnBehalfof().getId());
		final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
		checkGetOK(response);
		return Long.parseLong(response.readEntity(String.class));
	}

	@Override
	public FXMessage updateReadStatus(final FXMessage message, final MessageStatusINType status) {
		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.message.updateReadStatus", context.getOnBehalfof().getId(), message.getId());
		final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(status, restClient.getDefaultMediaType()));
		checkGetOK(response);
		return syncAndDetach(response.readEntity(FXMessageType));
	}

	@Override
	public List<FXMessage> disintegrate(final List<FXLetter> letters) {
		return Collections.emptyList();
	}

	@Override
	public List<FXMessage> refreshLabResultIntegrationMessages(final List<FXLabResult> labResults) {
		final JaxbList<Long> labResultOrigIds = new JaxbList<>();
		// The lab results are identified by origId and not by id. A list with no elements posts an
		// empty list.
		labResultOrigIds.setList(labResults.stream().map(FXRevisionableEntity::getOrigId).toList());
		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.message.byLabResults", context.getOnBehalfof().getId());
		final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(labResultOrigIds, restClient.getDefaultMediaType()));
		checkPostOK(response);
		final List<FXMessage> messages = response.readEntity(FXMessageListType);
		return syncAndDetach(messages);
	}

	@Override
	public List<FXMessage> refreshLetterIntegrationMessages(final List<FXLetter> letters) {
		final JaxbList<Long> letterOrigIds = new JaxbList<>();
		// Like the lab result variant, this keys letters by origId and syncs the messages the
		// server returns.
		letterOrigIds.setList(letters.stream().map(FXRevisionableEntity::getOrigId).toList());
		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.message.byLetters", context.getOnBehalfof().getId());
		final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(letterOrigIds, restClient.getDefaultMediaType()));
		checkPostOK(response);
		final List<FXMessage> messages = response.readEntity(FXMessageListType);
		return syncAndDetach(messages);
	}

	@Override
	public FXPrescription generatePrescriptionProposal(final byte[] kmehr) {
		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.message.prescriptionProposal", context.getOnBehalfof().getId());
		assert wsPath != null;
		// The raw byte array is posted with the client's default media type, with no wrapper.
		final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(kmehr, restClient.getDefaultMediaType()));
		checkPostOK(response);
		// The prescription proposal is returned as deserialized, without syncAndDetach.
		return response.readEntity(new GenericType<FXPrescription>() {
		});
	}

	@Override
	public List<FXMessage> search(final MessageSearchRequest request) {
		// Without READ access the method returns an empty list at once and makes no server call.
		// Callers cannot tell this apart from a search that found nothing.
		if (!accessManager.hasAccess(readAccessAttributeForMedicalCommunication)) {
			return Collections.emptyList();
		}
		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.message.search", context.getOnBehalfof().getId());
		final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).post(Entity.entity(request, restClient.getDefaultMediaType()));
		checkPostOK(response);
		final List<FXMessage> messages = response.readEntity(FXMessageListType);
		return syncAndDetach(messages);
	}

	@Override
	public List<MessageReceiverFilter> getReceiverFilters() {
		// Null is the only trigger for a fetch. An empty list from the server is cached and is not
		// requested again.
		if (messageCache.getReceiverFilters() == null) {
			messageCache.setReceiverFilters(getMessageReceiverFilters());
		}
		return messageCache.getReceiverFilters();
	}

	/**
	 * This is the single network fetch behind getReceiverFilters. It is called only when the cache
	 * is empty.
	 */
	private List<MessageReceiverFilter> getMessageReceiverFilters() {
		final String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.message.receiverFilters", context.getOnBehalfof().getId());
		assert wsPath != null;
		final Response response = restClient.resource().path(wsPath).request(restClient.getDefaultMediaType()).get();
		checkGetOK(response);
		return response.readEntity(receiverFilterType);
	}
}
