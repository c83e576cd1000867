/*
 * Keeps a message entity and the objects hanging off it consistent across this DAO family's
 * lifecycle hooks: syncing, unchanged-checks, server-generated syncing, detaching, attaching,
 * containment checks and id copying. Every hook first runs the inherited step from
 * FXVersionableEntityDaoImpl and then walks the same parts in the same order: message location,
 * patient, receivers, metadata and requestor. Each part is handed to its own injected DAO. The
 * letter and the owner are handled only when detaching and attaching, and only as references
 * looked up through their DAOs, never cascaded. List children get their back-pointer set to the
 * message before their DAO sees them.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXMessageLocation;
import be.seldetor.emr.dto.javafx.FXMessageMetadata;
import be.seldetor.emr.dto.javafx.FXMessagePatient;
import be.seldetor.emr.dto.javafx.FXMessageReceiver;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXLetterDao;
import be.seldetor.emr.dto.javafx.dao.FXMessageDao;
import be.seldetor.emr.dto.javafx.dao.FXMessageLocationDao;
import be.seldetor.emr.dto.javafx.dao.FXMessageMetadataDao;
import be.seldetor.emr.dto.javafx.dao.FXMessagePatientDao;
import be.seldetor.emr.dto.javafx.dao.FXMessageReceiverDao;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

@Singleton
public class FXMessageDaoImpl<T extends FXMessage> extends FXVersionableEntityDaoImpl<T> implements FXMessageDao<T>
{
	/**
	 * Only the letter and user DAOs are used for references; the other four DAOs receive the
	 * message's parts in every hook.
	 */
	protected final FXLetterDao<FXLetter> fXLetterDao;
	protected final FXMessageLocationDao<FXMessageLocation> fXMessageLocationDao;
	protected final FXUserDao<FXUser> fXUserDao;
	protected final FXMessagePatientDao<FXMessagePatient> fXMessagePatientDao;
	protected final FXMessageReceiverDao<FXMessageReceiver> fXMessageReceiverDao;
	protected final FXMessageMetadataDao<FXMessageMetadata> fXMessageMetadataDao;

	/**
	 * Takes the entity class explicitly so a subclass DAO can pass its own message type to the
	 * base class.
	 */
	public FXMessageDaoImpl(final Injector injector, final Class<T> entityClass, final FXLetterDao<FXLetter> fXLetterDao, final FXMessageLocationDao<FXMessageLocation> fXMessageLocationDao, final FXUserDao<FXUser> fXUserDao, final FXMessagePatientDao<FXMessagePatient> fXMessagePatientDao, final FXMessageReceiverDao<FXMessageReceiver> fXMessageReceiverDao, final FXMessageMetadataDao<FXMessageMetadata> fXMessageMetadataDao)
	{
		super(injector, entityClass);
		this.fXLetterDao = fXLetterDao;
		this.fXMessageLocationDao = fXMessageLocationDao;
		this.fXUserDao = fXUserDao;
		this.fXMessagePatientDao = fXMessagePatientDao;
		this.fXMessageReceiverDao = fXMessageReceiverDao;
		this.fXMessageMetadataDao = fXMessageMetadataDao;
	}

@Inject
	public FXMessageDaoImpl(final Injector injector, final FXLetterDao<FXLetter> fXLetterDao, final FXMessageLocationDao<FXMessageLocation> fXMessageLocationDao, final FXUserDao<FXUser> fXUserDao, final FXMessagePatientDao<FXMessagePatient> fXMessagePatientDao, final FXMessageReceiverDao<FXMessageReceiver> fXMessageReceiverDao, final FXMessageMetadataDao<FXMessageMetadata> fXMessageMetadataDao)
	{
		// The double cast is unchecked; it only lets FXMessage.class stand in for Class<T> when T
		// is FXMessage itself.
		this(injector, (Class<T>) (Class<?>) FXMessage.class, fXLetterDao, fXMessageLocationDao, fXUserDao, fXMessagePatientDao, fXMessageReceiverDao, fXMessageMetadataDao);
	}

	/**
	 * The inherited sync runs before the children are synced; the letter and owner are left
	 * untouched here.
	 */
	@Override
	protected void syncNested(final T entity)
	{
		super.syncNested(entity);

		FXMessageLocation messageLocation = entity.getMessageLocation();
		if (messageLocation != null)
		{
			fXMessageLocationDao.sync(messageLocation);
		}
		FXMessagePatient patient = entity.getPatient();
		if (patient != null)
		{
			fXMessagePatientDao.sync(patient);
		}
		for (FXMessageReceiver value: entity.getMessageReceivers())
		{
			// The back-pointer is set before the child DAO runs, so each receiver or metadata item
			// always refers to this message instance, even if it was built apart from it.
			value.setMessage(entity);
			fXMessageReceiverDao.sync(value);
		}
		for (FXMessageMetadata value: entity.getMessageMetadatas())
		{
			value.setMessage(entity);
			fXMessageMetadataDao.sync(value);
		}
		FXMessageLocation requestor = entity.getRequestor();
		if (requestor != null)
		{
			fXMessageLocationDao.sync(requestor);
		}
	}

	/**
	 * Returns the result of the inherited check, but returns null as soon as the inherited step or
	 * any single part returns null. The remaining parts are then not visited.
	 */
	@Override
	protected T syncUnchangedNested(final T entity)
	{
		T unchanged = super.syncUnchangedNested(entity);

		if (unchanged == null)
		{
			return null;
		}

		FXMessageLocation messageLocation = entity.getMessageLocation();
		if (messageLocation != null)
		{
			if (fXMessageLocationDao.syncUnchanged(messageLocation) == null)
			{
				return null;
			}
		}
		FXMessagePatient patient = entity.getPatient();
		if (patient != null)
		{
			if (fXMessagePatientDao.syncUnchanged(patient) == null)
			{
				return null;
			}
		}
		for (FXMessageReceiver value: entity.getMessageReceivers())
		{
			// The back-pointer is rewritten even when a later part makes this method return null,
			// so this side effect survives a failed check.
			value.setMessage(entity);
			if (fXMessageReceiverDao.syncUnchanged(value) == null)
			{
				return null;
			}
		}
		for (FXMessageMetadata value: entity.getMessageMetadatas())
		{
			value.setMessage(entity);
			if (fXMessageMetadataDao.syncUnchanged(value) == null)
			{
				return null;
			}
		}
		FXMessageLocation requestor = entity.getRequestor();
		if (requestor != null)
		{
			if (fXMessageLocationDao.syncUnchanged(requestor) == null)
			{
				return null;
			}
		}

		return unchanged;
	}

	/**
	 * Mirrors syncNested part for part, but calls each DAO's syncServerGenerated instead of sync.
	 */
	@Override
	protected void syncServerGeneratedNested(final T entity)
	{
		super.syncServerGeneratedNested(entity);

		FXMessageLocation messageLocation = entity.getMessageLocation();
		if (messageLocation != null)
		{
			fXMessageLocationDao.syncServerGenerated(messageLocation);
		}
		FXMessagePatient patient = entity.getPatient();
		if (patient != null)
		{
			fXMessagePatientDao.syncServerGenerated(patient);
		}
		for (FXMessageReceiver value: entity.getMessageReceivers())
		{
			value.setMessage(entity);
			fXMessageReceiverDao.syncServerGenerated(value);
		}
		for (FXMessageMetadata value: entity.getMessageMetadatas())
		{
			value.setMessage(entity);
			fXMessageMetadataDao.syncServerGenerated(value);
		}
		FXMessageLocation requestor = entity.getRequestor();
		if (requestor != null)
		{
			fXMessageLocationDao.syncServerGenerated(requestor);
		}
	}

	/**
	 * Fills detachedEntity from attachedEntity. Owned parts are detached recursively, while the
	 * letter and owner are only mapped to their detached counterparts.
	 */
	@Override
	protected void detachNested(final T attachedEntity, final T detachedEntity)
	{
		super.detachNested(attachedEntity, detachedEntity);

		FXLetter letterAttached = attachedEntity.getLetter();
		if (letterAttached == null)
		{
			detachedEntity.setLetter(null);
		}
		else
		{
			// The letter's message list is replaced by a copy rather than changed in place. The
			// contains check keeps a repeated detach from adding the same message twice.
			FXLetter letterDetached = fXLetterDao.getDetached(letterAttached);
			List<FXMessage> messages = letterDetached.getMessages();
			if (!messages.contains(detachedEntity))
			{
				List<FXMessage> newMessages = new ArrayList<>(messages);
				newMessages.add(detachedEntity);
				letterDetached.setMessages(newMessages);
			}
			detachedEntity.setLetter(letterDetached);
		}

		FXUser ownerAttached = attachedEntity.getOwner();
		if (ownerAttached == null)
		{
			detachedEntity.setOwner(null);
		}
		else
		{
			// Unlike the letter, the detached owner's collections are not updated to point back at
			// this message.
			FXUser ownerDetached = fXUserDao.getDetached(ownerAttached);
			
			detachedEntity.setOwner(ownerDetached);
		}
		FXMessageLocation messageLocationAttached = attachedEntity.getMessageLocation();
		if (messageLocationAttached == null)
		{
			detachedEntity.setMessageLocation(null);
		}
		else
		{
			FXMessageLocation messageLocationDetached = fXMessageLocationDao.detach(messageLocationAttached);
			
			detachedEntity.setMessageLocation(messageLocationDetached);
		}
		FXMessagePatient patientAttached = attachedEntity.getPatient();
		if (patientAttached == null)
		{
			detachedEntity.setPatient(null);
		}
		else
		{
			FXMessagePatient patientDetached = fXMessagePatientDao.detach(patientAttached);
			
			detachedEntity.setPatient(patientDetached);
		}
		List<FXMessageReceiver> messageReceiversAttached = attachedEntity.getMessageReceivers();
		// The list is presized to the source size because every attached receiver yields exactly
		// one detached receiver.
		List<FXMessageReceiver> messageReceiversDetached = new ArrayList<>(messageReceiversAttached.size());
		for (FXMessageReceiver valueAttached: messageReceiversAttached)
		{
			FXMessageReceiver valueDetached = fXMessageReceiverDao.detach(valueAttached);
			// Each detached child is re-pointed at detachedEntity so the detached graph never
			// refers back to the attached message.
			valueDetached.setMessage(detachedEntity);
			messageReceiversDetached.add(valueDetached);
		}
		detachedEntity.setMessageReceivers(messageReceiversDetached);
		List<FXMessageMetadata> messageMetadatasAttached = attachedEntity.getMessageMetadatas();
		List<FXMessageMetadata> messageMetadatasDetached = new ArrayList<>(messageMetadatasAttached.size());
		for (FXMessageMetadata valueAttached: messageMetadatasAttached)
		{
			FXMessageMetadata valueDetached = fXMessageMetadataDao.detach(valueAttached);
			valueDetached.setMessage(detachedEntity);
			messageMetadatasDetached.add(valueDetached);
		}
		detachedEntity.setMessageMetadatas(messageMetadatasDetached);
		FXMessageLocation requestorAttached = attachedEntity.getRequestor();
		if (requestorAttached == null)
		{
			detachedEntity.setRequestor(null);
		}
		else
		{
			FXMessageLocation requestorDetached = fXMessageLocationDao.detach(requestorAttached);
			
			detachedEntity.setRequestor(requestorDetached);
		}
	}

	/**
	 * Copies detachedEntity's state onto attachedEntity, which may be the same object. Owned parts
	 * go through attach; the letter and owner are resolved by id or through getAttached.
	 */
	@Override
	protected void attachNested(final T attachedEntity, final T detachedEntity)
	{
		super.attachNested(attachedEntity, detachedEntity);

		// A non-null letter id wins over the letter object. For example, id 7 with a stale letter
		// object still loads letter 7 by findById. Only when the id is null is the object used,
		// and only when both are null is the letter cleared.
		Long letterID = detachedEntity.getLetterID();
		if (letterID != null)
		{
			FXLetter letterAttached = fXLetterDao.findById(letterID);
			attachedEntity.setLetter(letterAttached);
		}
		else
		{
			FXLetter letterDetached = detachedEntity.getLetter();
			if (letterDetached != null)
			{
				FXLetter letterAttached = fXLetterDao.getAttached(letterDetached);
				attachedEntity.setLetter(letterAttached);
			}
			else
			{
				attachedEntity.setLetter(null);
			}
		}

		Long ownerID = detachedEntity.getOwnerID();
		if (ownerID != null)
		{
			FXUser ownerAttached = fXUserDao.findById(ownerID);
			attachedEntity.setOwner(ownerAttached);
		}
		else
		{
			FXUser ownerDetached = detachedEntity.getOwner();
			if (ownerDetached != null)
			{
				FXUser ownerAttached = fXUserDao.getAttached(ownerDetached);
				attachedEntity.setOwner(ownerAttached);
			}
			else
			{
				attachedEntity.setOwner(null);
			}
		}
		FXMessageLocation messageLocationDetached = detachedEntity.getMessageLocation();
		if (messageLocationDetached == null)
		{
			attachedEntity.setMessageLocation(null);
		}
		else
		{
			FXMessageLocation messageLocationAttached = fXMessageLocationDao.attach(messageLocationDetached);
			
			attachedEntity.setMessageLocation(messageLocationAttached);
		}
		FXMessagePatient patientDetached = detachedEntity.getPatient();
		if (patientDetached == null)
		{
			attachedEntity.setPatient(null);
		}
		else
		{
			FXMessagePatient patientAttached = fXMessagePatientDao.attach(patientDetached);
			
			attachedEntity.setPatient(patientAttached);
		}
		List<FXMessageReceiver> messageReceiversDetached = detachedEntity.getMessageReceivers();
		List<FXMessageReceiver> messageReceiversAttached;
		// When both arguments are the same object, clearing the existing list would also empty the
		// source before the loop reads it. A fresh list is built instead, e.g. three receivers in
		// give three attached receivers out.
		if (attachedEntity == detachedEntity)
		{
			messageReceiversAttached = new ArrayList<>(messageReceiversDetached.size());
		}
		else
		{
			// Otherwise the attached entity keeps its own list instance, which is emptied and
			// refilled rather than replaced.
			messageReceiversAttached = attachedEntity.getMessageReceivers();
			messageReceiversAttached.clear();
		}
		for (FXMessageReceiver valueDetached: messageReceiversDetached)
		{
			FXMessageReceiver valueAttached = fXMessageReceiverDao.attach(valueDetached);
			valueAttached.setMessage(attachedEntity);
			messageReceiversAttached.add(valueAttached);
		}
		attachedEntity.setMessageReceivers(messageReceiversAttached);
		List<FXMessageMetadata> messageMetadatasDetached = detachedEntity.getMessageMetadatas();
		List<FXMessageMetadata> messageMetadatasAttached;
		// Same aliasing guard as for receivers: with one shared object, clear() here would wipe
		// the metadata list being iterated.
		if (attachedEntity == detachedEntity)
		{
			messageMetadatasAttached = new ArrayList<>(messageMetadatasDetached.size());
		}
		else
		{
			messageMetadatasAttached = attachedEntity.getMessageMetadatas();
			messageMetadatasAttached.clear();
		}
		for (FXMessageMetadata valueDetached: messageMetadatasDetached)
		{
			FXMessageMetadata valueAttached = fXMessageMetadataDao.attach(valueDetached);
			valueAttached.setMessage(attachedEntity);
			messageMetadatasAttached.add(valueAttached);
		}
		attachedEntity.setMessageMetadatas(messageMetadatasAttached);
		FXMessageLocation requestorDetached = detachedEntity.getRequestor();
		if (requestorDetached == null)
		{
			attachedEntity.setRequestor(null);
		}
		else
		{
			FXMessageLocation requestorAttached = fXMessageLocationDao.attach(requestorDetached);
			
			attachedEntity.setRequestor(requestorAttached);
		}
	}

	/**
	 * True only when the inherited check and every present part pass. A null location, patient or
	 * requestor, or an empty list, adds no condition.
	 */
	@Override
	public boolean isContainedNested(final T entity)
	{
		if (!super.isContainedNested(entity))
		{
			return false;
		}

		FXMessageLocation messageLocation = entity.getMessageLocation();
		if (messageLocation != null)
		{
			if (!fXMessageLocationDao.isContainedNested(messageLocation))
			{
				return false;
			}
		}
		FXMessagePatient patient = entity.getPatient();
		if (patient != null)
		{
			if (!fXMessagePatientDao.isContainedNested(patient))
			{
				return false;
			}
		}
		List<FXMessageReceiver> messageReceivers = entity.getMessageReceivers();
		for (FXMessageReceiver value: messageReceivers)
		{
			if (!fXMessageReceiverDao.isContainedNested(value))
			{
				return false;
			}
		}
		List<FXMessageMetadata> messageMetadatas = entity.getMessageMetadatas();
		for (FXMessageMetadata value: messageMetadatas)
		{
			if (!fXMessageMetadataDao.isContainedNested(value))
			{
				return false;
			}
		}
		FXMessageLocation requestor = entity.getRequestor();
		if (requestor != null)
		{
			if (!fXMessageLocationDao.isContainedNested(requestor))
			{
				return false;
			}
		}

		return true;
	}

	@Override
	public void storeIdToLocalId(final T entity)
	{
		super.storeIdToLocalId(entity);

		FXMessageLocation messageLocation = entity.getMessageLocation();
		if (messageLocation != null)
		{
			// Only parts that already carry an id are forwarded. A new part with a null id is
			// skipped, and its own children are not visited.
			if (messageLocation.getId() != null)
			{
				fXMessageLocationDao.storeIdToLocalId(messageLocation);
			}
		}
		FXMessagePatient patient = entity.getPatient();
		if (patient != null)
		{
			if (patient.getId() != null)
			{
				fXMessagePatientDao.storeIdToLocalId(patient);
			}
		}
		List<FXMessageReceiver> messageReceivers = entity.getMessageReceivers();
		for (FXMessageReceiver value: messageReceivers)
		{
			if (value.getId() != null)
			{
				fXMessageReceiverDao.storeIdToLocalId(value);
			}
		}
		List<FXMessageMetadata> messageMetadatas = entity.getMessageMetadatas();
		for (FXMessageMetadata value: messageMetadatas)
		{
			if (value.getId() != null)
			{
				fXMessageMetadataDao.storeIdToLocalId(value);
			}
		}
		// The requestor is a second message location and shares fXMessageLocationDao with the main
		// location.
		FXMessageLocation requestor = entity.getRequestor();
		if (requestor != null)
		{
			if (requestor.getId() != null)
			{
				fXMessageLocationDao.storeIdToLocalId(requestor);
			}
		}
	}
}
