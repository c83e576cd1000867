/*
 * Base service for messages that warms caches and works out a read status around the versionable
 * sync and detach flow. Before sync, message owners are loaded into the user cache and linked
 * letters, with their patients, are cached; the list form batches these calls. After detach, the
 * read status is computed for the user in the LocalContext. The refresh helpers reload messages by
 * id through findByIds.
 */
package be.seldetor.emr.client.service.impl;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.LetterService;
import be.seldetor.emr.client.service.MessageService;
import be.seldetor.emr.client.service.PatientService;
import be.seldetor.emr.common.enums.communication.MessageReadStatus;
import be.seldetor.emr.common.enums.communication.MessageStatusINType;
import be.seldetor.emr.common.exceptions.AccessDeniedException;
import be.seldetor.emr.common.exceptions.ConnectionException;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.common.utils.All;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXMessageReceiver;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import com.google.inject.Injector;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;

public abstract class MessageServiceBase extends VersionableEntityServiceBase<FXMessage> implements MessageService {

	protected final LocalContext context;

	private final Logger LOG = Logger.getLogger(MessageServiceBase.class.getName());

	public MessageServiceBase(final Injector injector, final SyncAndDetachStrategy<FXMessage> syncAndDetachStrategy, final LocalContext context) {
		super(injector, syncAndDetachStrategy);
		this.context = context;
	}

	@Override
	public FXMessage processAfterDetach(final FXMessage entity) {
		// Read status depends on the current user, so it is computed on each detached entity and
		// not taken from sync.
		FXMessage detachedEntity = super.processAfterDetach(entity);
		processReadStatus(detachedEntity);
		return detachedEntity;
	}

	@Override
	public List<FXMessage> refreshLabResultIntegrationMessages(final FXLabResult labResult) {
		// The single-item form wraps the lab result in a one-element list and uses the list
		// overload.
		return refreshLabResultIntegrationMessages(Collections.singletonList(labResult));
	}

	@Override
	public List<FXMessage> refreshLetterIntegrationMessages(final FXLetter letter) {
		return refreshLetterIntegrationMessages(Collections.singletonList(letter));
	}

	@Override
	public FXMessage processBeforeSync(final FXMessage entity) {
		FXMessage processed = super.processBeforeSync(entity);

		// Prefetch user cache (insert owner into cache)
		Long ownerID = processed.getOwnerID();
		if (ownerID != null) {
			prefetchUser(ownerID);
		}

		// Prefetch letter
		prefetchLetter(processed);

		return processed;
	}

	@Override
	public List<FXMessage> processBeforeSync(final List<FXMessage> entities) {
		// Owner ids are collected into a set so each user is prefetched once in a single call.
		// Letters are then cached in groups by patient.
		List<FXMessage> processed = super.processBeforeSync(entities);

		// Prefetch user cache (insert owners into cache)
		Set<Long> userIDs = new HashSet<>();
		for (FXMessage entity : processed) {
			Long ownerID = entity.getOwnerID();
			if (ownerID != null) {
				userIDs.add(ownerID);
			}
		}
		prefetchUsers(userIDs);

		// Prefetch letters
		prefetchLetters(processed);

		return processed;
	}

	/**
	 * Starts from READ. READ_ALL needs at least one receiver, and every receiver with an active
	 * user must have status READ; receivers without a user or with an inactive one are ignored. A
	 * current-user receiver with status UNREAD gives UNREAD, and a message the current user does
	 * not receive is always UNREAD. For example, the current user READ and an active colleague
	 * UNREAD gives READ; if the colleague were READ, the result is READ_ALL.
	 */
	protected FXMessage processReadStatus(final FXMessage entity) {
		if (entity == null) {
			return null;
		}

		FXUser user = context.getUser();
		MessageReadStatus readStatus = MessageReadStatus.READ;
		// An empty receiver list can never count as READ_ALL.
		boolean readAll = entity.getMessageReceivers().size() > 0;
		boolean currentUserInReceivers = false;
		for (FXMessageReceiver messageReceiver : entity.getMessageReceivers()) {
			FXUser receiver = messageReceiver.getUser();
			if (receiver != null && receiver.getActive() && messageReceiver.getStatus() != MessageStatusINType.READ) {
				readAll = false;
			}

			boolean isCurrentUser = receiver != null && receiver.getId().equals(user.getId());
			if (isCurrentUser) {
				currentUserInReceivers = true;
			}

			if (isCurrentUser && messageReceiver.getStatus() == MessageStatusINType.UNREAD) {
				readStatus = MessageReadStatus.UNREAD;
			}
		}

		// Not being a receiver takes priority over READ_ALL.
		if (!currentUserInReceivers) {
			readStatus = MessageReadStatus.UNREAD;
		} else if (readAll) {
			readStatus = MessageReadStatus.READ_ALL;
		}

		entity.setReadStatus(readStatus);
		return entity;
	}

	/**
	 * When no ids are collected, returns an empty list without calling findByIds.
	 */
	protected List<FXMessage> refreshMessages(final List<FXMessage> messages) {
		Set<Long> messageIds = All.of(messages)
			.map(FXAbstractEntity::getId);

		if (CollectionUtils.isNotEmpty(messageIds)) {
			return findByIds(messageIds);
		}

		return Collections.emptyList();
	}

	protected void prefetchLetter(final FXMessage message) {
		// Only messages linked to a letter patient trigger a fetch. The patient is taken from
		// PatientService.findCachedById.
		if (message.getLetterPatientID() != null) {
			FXPatient patient = injector.getInstance(PatientService.class).findCachedById(message.getLetterPatientID());
			prefetchLetter(patient, message.getLetterID());
		}
	}

	protected void prefetchLetter(final FXPatient patient, final Long letterId) {
		if (letterId == null) {
			return;
		}

		// An offline failure is raised again as a ConnectionException, which stops the sync. A
		// denied letter is only logged, so it does not block the message.
		try {
			injector.getInstance(LetterService.class).cacheById(patient, letterId);
		} catch (UnsupportedOfflineException e) {
			// report an offline failure as a connection error
			throw new ConnectionException(e);
		} catch (AccessDeniedException ex) {
			LOG.log(Level.WARNING, "Access denied on retrieving letter for patient with id: " + patient.getId(), ex);
		}
	}

	protected void prefetchLetters(final List<FXMessage> messages) {
		// Groups letter ids by patient id and drops messages that lack either one. For example,
		// messages (p1,l1), (p1,l2) and (p2,l3) give {p1:[l1,l2], p2:[l3]}.
		Map<Long, Set<Long>> lettersByPatient = messages.stream()
			.filter(m -> m.getLetterPatientID() != null && m.getLetterID() != null)
			.collect(Collectors.groupingBy(FXMessage::getLetterPatientID, Collectors.mapping(FXMessage::getLetterID, Collectors.toSet())));

		if (lettersByPatient.isEmpty()) {
			return;
		}

		// fetch all patients in one call & store them in the cache
		injector.getInstance(PatientService.class).cacheByIds(lettersByPatient.keySet());

		// letters are grouped by patient so a single call per patient caches all of its letters
		for (Map.Entry<Long, Set<Long>> letterIDsByPatientID : lettersByPatient.entrySet()) {
			Long patientID = letterIDsByPatientID.getKey();
			Set<Long> letterIDs = letterIDsByPatientID.getValue();

			// Reads back the patient that the cacheByIds call above was asked to cache.
			FXPatient patient = injector.getInstance(PatientService.class).findCachedById(patientID);
			try {
				injector.getInstance(LetterService.class).cacheByIds(patient, letterIDs);
			} catch (AccessDeniedException ex) {
				LOG.log(Level.WARNING, "Access denied on retrieving letters for patient with id: " + patient.getId(), ex);
			}
		}
	}
}
