/*
 * Handles messages against the local store and mirrors every create, update and delete into the
 * SynchronisationService queue as a REST call built from configured endpoint paths. Writes set the
 * owner to the acting caregiver from the context, run the DAO change inside transactional, and
 * return detached results. Letters link messages to patients: processBeforeAttach creates or
 * rewrites the linked letter, and processAfterDetach flags a message as integrated when it has
 * one. disintegrate and the refresh methods work from letters back to their messages. Several
 * operations, such as integration, search and prescription proposals, only throw
 * UnsupportedOfflineException.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.dao.LabResultDao;
import be.seldetor.emr.client.dao.LetterDao;
import be.seldetor.emr.client.dao.MessageDao;
import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.LetterService;
import be.seldetor.emr.client.service.impl.MessageServiceBase;
import be.seldetor.emr.client.sync.HttpRequestType;
import be.seldetor.emr.client.sync.PathReplacementTuple;
import be.seldetor.emr.client.sync.service.SynchronisationService;
import be.seldetor.emr.client.utils.CRUDLogger;
import be.seldetor.emr.common.dto.message.MessageReceiverFilter;
import be.seldetor.emr.common.dto.message.MessageSearchRequest;
import be.seldetor.emr.common.dto.request.JaxbList;
import be.seldetor.emr.common.enums.communication.MessageDirectionType;
import be.seldetor.emr.common.enums.communication.MessageReceiverType;
import be.seldetor.emr.common.enums.communication.MessageStatusINType;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.utils.All;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXCreateMessageResponse;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXMessageReceiver;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPrescription;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

@ContextScoped
public class MessageServiceOffline extends MessageServiceBase {

	protected final MessageDao messagesDao;
	protected final LetterDao letterDao;
	protected final LabResultDao labResultDao;
	/**
	 * Receives one queued request per write; see the wsPath built in each method.
	 */
	protected final SynchronisationService synchronisationService;

	@Inject
	public MessageServiceOffline(
			final Injector injector,
			final SyncAndDetachStrategy<FXMessage> syncAndDetachStrategy,
			final LocalContext context,
			final MessageDao messagesDao,
			final LetterDao letterDao,
			final LabResultDao labResultDao,
			final SynchronisationService synchronisationService) {

		super(injector, syncAndDetachStrategy, context);
		this.messagesDao = messagesDao;
		this.letterDao = letterDao;
		this.labResultDao = labResultDao;
		this.synchronisationService = synchronisationService;
	}

	@Override
	public FXMessage create(final FXMessage message) {
		CRUDLogger.getInstance().logCreate(this, message);

		// processBeforeAttach can create or merge the linked letter before the message is
		// persisted. The owner is then always forced to the acting caregiver, whatever the caller
		// set.
		FXMessage processedMessage = processBeforeAttach(message);
		processedMessage.setOwner(context.getOnBehalfof());

		// The message is attached and persisted in one transaction, and the managed result is what
		// gets queued below.
		FXMessage attachedMessage = transactional(messagesDao.getEntityMgr(),
				() -> messagesDao.persist(messagesDao.attach(processedMessage)));
		FXMessage detachedMessage = detach(attachedMessage);

		Set<PathReplacementTuple> pathReplacementTuples = new HashSet<>();
		// New messages are POSTed to the caregiver's message index, so only the caregiver id is
		// substituted into the path.
		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.message.index",
				getIdPlaceholder(context.getOnBehalfof(), pathReplacementTuples, "(caregiverId)"));
		assert wsPath != null;
		synchronisationService.add(attachedMessage, wsPath, HttpRequestType.POST, pathReplacementTuples);

		return detachedMessage;
	}

	@Override
	public FXMessage update(final FXMessage message) {
		CRUDLogger.getInstance().logUpdate(this, message);

		// Update repeats the same letter handling and owner overwrite as create, so an update can
		// also change the linked letter.
		FXMessage processedMessage = processBeforeAttach(message);
		processedMessage.setOwner(context.getOnBehalfof());

		// Attach and merge run in one transaction. The merged instance is both detached for the
		// caller and queued as a PUT.
		FXMessage attachedMessage = transactional(messagesDao.getEntityMgr(), () -> {
			FXMessage attachedMessage1 = messagesDao.attach(processedMessage);
			return messagesDao.merge(attachedMessage1);
		});
		FXMessage detachedMessage = detach(attachedMessage);

		Set<PathReplacementTuple> pathReplacementTuples = new HashSet<>();
		// The single-message path takes its message id placeholder from the caller's object, not
		// from the merged instance.
		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.message",
				getIdPlaceholder(context.getOnBehalfof(), pathReplacementTuples, "(caregiverId)"),
				getIdPlaceholder(message, pathReplacementTuples, "(messageId)"));
		assert wsPath != null;
		synchronisationService.add(attachedMessage, wsPath, HttpRequestType.PUT, pathReplacementTuples);

		return detachedMessage;
	}

	@Override
	public FXMessage delete(final FXMessage message) {
		CRUDLogger.getInstance().logDelete(this, message);
		// Local removal is handed to syncAndDetachStrategy instead of a DAO call wrapped in
		// transactional.
		syncAndDetachStrategy.remove(message);

		Set<PathReplacementTuple> pathReplacementTuples = new HashSet<>();
		// The delete path carries the message version from the caller's instance as well as its
		// id.
		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.message.version",
				getIdPlaceholder(context.getOnBehalfof(), pathReplacementTuples, "(caregiverId)"),
				getIdPlaceholder(message, pathReplacementTuples, "(messageId)"),
				getVersionPlaceholder(message, pathReplacementTuples));
		assert wsPath != null;
		synchronisationService.add(message, wsPath, HttpRequestType.DELETE, pathReplacementTuples);

		// A delete always returns null.
		return null;
	}

	@Override
	public List<FXMessage> deleteAll(final List<FXMessage> messages) {

		CRUDLogger.getInstance().logDeleteAll(this, messages);
		// All messages are removed locally in one call, and then a single bulk request is queued
		// for them.
		syncAndDetachStrategy.remove(messages);

		// The caregiver id goes straight into the path here instead of through getIdPlaceholder,
		// so no replacement tuples are recorded. The add call without tuples is used for the same
		// reason.
		String wsPath = Configuration.getPropertyWithContext("rest.endpoint.user.message.deleteAll", context.getOnBehalfof().getId());
		assert wsPath != null;
		// Ids come from the caller's instances and travel as a JaxbList body. An empty input list
		// still queues a POST that carries an empty list.
		List<Long> messageIds = messages.stream().map(FXAbstractEntity::getId).toList();
		synchronisationService.add(new JaxbList(messageIds), wsPath, HttpRequestType.POST);

		// Always returns an empty list, whatever was deleted.
		return Collections.emptyList();
	}

	@Override
	public Optional<FXMessage> integrate(final FXMessage message, final FXPatient patient) {
		// Integration is not done locally; this call always throws UnsupportedOfflineException.
		throw new UnsupportedOfflineException();
	}

	@Override
	public List<FXPatient> findIntegratedPatients(final FXMessage message) {
		// The result holds at most one patient: the patient of the current revision of the
		// message's letter.
		List<FXPatient> integratedPatients = new ArrayList<>();
		FXLetter letter = letterDao.getAttached(message.getLetter());
		// The lookup chain stops with an empty list when the stored letter is not found. When
		// findCurrent returns null, the list is also empty.
		FXLetter currentLetter = letter == null ? null : letterDao.findCurrent(letter);
		if (currentLetter != null) {
			integratedPatients.add(letterDao.getDetached(currentLetter).getPatient());
		}
		return integratedPatients;
	}

	@Override
	public FXCreateMessageResponse createAndIntegrate(final FXCreateMessageResponse createMessageResponse) {
		throw new UnsupportedOfflineException();

	}

	@Override
	public FXMessage findById(final Long messageId) {
		FXMessage attachedMessage = messagesDao.findById(messageId);
		return detach(attachedMessage);
	}

	@Override
	public List<FXMessage> findByIds(final Collection<Long> ids) {
		return detach(messagesDao.findByIds(ids));
	}

	@Override
	public Long getUnreadCount(final MessageDirectionType direction) {
		// The unread count is scoped to the logged-in user (getUser). The failed-sent count below
		// is scoped to the acting caregiver (getOnBehalfof).
		return messagesDao.getUnreadCount(direction, context.getUser());
	}

	@Override
	public Long getFailedSentMessagesCount() {
		return messagesDao.getFailedSentMessagesCount(context.getOnBehalfof());
	}

	@Override
	public Long getMessagesErrorCount() {
		throw new UnsupportedOfflineException();
	}

	@Override
	public FXMessage updateReadStatus(final FXMessage message, final MessageStatusINType status) {
		FXUser user = context.getUser();
		// Receivers are matched to the logged-in user by local id, and receivers without a user
		// are skipped.
		List<FXMessageReceiver> receivers = message.getMessageReceivers().stream()
				.filter(rec -> rec.getUser() != null && user.getLocalId() == rec.getUser().getLocalId())
				.toList();
		// Every matching receiver gets the new status. When none matches, an IMPLICIT receiver for
		// the user is appended, so the status is still recorded.
		if (CollectionUtils.isNotEmpty(receivers)) {
			receivers.forEach(rec -> rec.setStatus(status));
		} else {
			FXMessageReceiver receiver = buildMessageReceiver(user, message);
			receiver.setStatus(status);
			message.getMessageReceivers().add(receiver);
		}
		// The change is saved through update, so the owner overwrite, the letter handling and the
		// PUT queueing all apply.
		return this.update(message);
	}

	@Override
	public List<FXMessage> disintegrate(final List<FXLetter> letters) {
		List<FXMessage> attachedIntegratedMessages = messagesDao.findByLetters(letters);
		// With no linked messages, nothing is written and an empty list is returned.
		if (CollectionUtils.isNotEmpty(attachedIntegratedMessages)) {
			// In one transaction, every linked message loses its letter and is re-owned by the
			// acting caregiver, and each merge result is collected.
			List<FXMessage> attachedUpdatedMessages = transactional(messagesDao.getEntityMgr(), () -> {
				List<FXMessage> resultList = new ArrayList<>();
				for (FXMessage attachedIntegratedMessage : attachedIntegratedMessages) {
					attachedIntegratedMessage.setLetter(null);
					attachedIntegratedMessage.setOwner(context.getOnBehalfof());
					resultList.add(messagesDao.merge(attachedIntegratedMessage));
				}

				return resultList;
			});
			return detach(attachedUpdatedMessages);
		}
		return Collections.emptyList();
	}

	@Override
	public FXMessage processAfterDetach(final FXMessage entity) {
		// The base result is discarded. The argument itself is flagged and returned, so a null
		// entity passes through as null.
		super.processAfterDetach(entity);
		if (entity != null) {
			// Integrated simply means that a letter is linked; disintegrate clears that link.
			entity.setIntegrated(entity.getLetter() != null);
		}
		return entity;
	}

	@Override
	public FXMessage processBeforeAttach(final FXMessage entity) {
		super.processBeforeAttach(entity);
		FXLetter letter = entity.getLetter();
		// When a non-transient letter's free text differs from the message subject, the stored
		// letter's current revision takes the subject as its text and is merged. That merged letter
		// then replaces the message's letter. A missing free text is compared null-safely.
		if (letter != null && !letter.isTransient()
				&& !Objects.equals(letter.getFreeTextContent(), entity.getSubject())) {
			FXLetter mostRecent = letterDao.findCurrent(letterDao.getAttached(letter));
			mostRecent.setFreeTextContent(entity.getSubject());
			FXLetter updatedLetter = letterDao.merge(mostRecent);
			entity.setLetter(updatedLetter);
		} else if (letter != null && letter.isTransient()) {
			// LetterService is fetched from the injector at call time rather than being injected
			// in the constructor.
			FXLetter createdLetter = injector.getInstance(LetterService.class).create(letter);
			entity.setLetter(createdLetter);
		}
		return entity;
	}

	@Override
	public List<FXMessage> refreshLabResultIntegrationMessages(final List<FXLabResult> labResults) {
		// Lab results are expanded to all their revisions and mapped to their incoming letters;
		// the Set collapses duplicate letters. Every message linked to those letters is then
		// refreshed by the base class's refreshMessages.
		List<FXLabResult> revisions = labResultDao.getRevisions(labResults);
		Set<FXLetter> letters = All.of(revisions).map(FXLabResult::getIncomingLetter);
		List<FXMessage> messages = messagesDao.findByLetters(letters);
		return refreshMessages(messages);
	}

	@Override
	public List<FXMessage> refreshLetterIntegrationMessages(final List<FXLetter> letters) {
		// Letters are expanded to all their revisions first, so messages linked to an older
		// revision are refreshed too.
		List<FXLetter> allRevisions = letterDao.getRevisions(letters);
		List<FXMessage> messages = messagesDao.findByLetters(allRevisions);
		return refreshMessages(messages);
	}

	@Override
	public FXPrescription generatePrescriptionProposal(final byte[] kmehr) {
		throw new UnsupportedOfflineException();
	}

	@Override
	public List<FXMessage> search(final MessageSearchRequest request){
		throw new UnsupportedOfflineException();
	}

	@Override
	public List<MessageReceiverFilter> getReceiverFilters() {
		throw new UnsupportedOfflineException();
	}

	/**
	 * Builds an IMPLICIT receiver that starts as UNREAD; updateReadStatus then overwrites that
	 * status right away.
	 */
	private FXMessageReceiver buildMessageReceiver(final FXUser user, final FXMessage message) {
		FXMessageReceiver messageReceiver = new FXMessageReceiver();
		messageReceiver.setMessage(message);
		messageReceiver.setType(MessageReceiverType.IMPLICIT);
		messageReceiver.setStatus(MessageStatusINType.UNREAD);
		messageReceiver.setUser(user);
		return messageReceiver;
	}

}
