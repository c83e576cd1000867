/*
 * Message receivers have three relations, and this DAO treats each one differently. The owning
 * message is only resolved, in attachContainers, through a DAO fetched from the injector. The user
 * is looked up on detach and found by ID or resolved on attach, but it is never synced. The
 * location is cascaded through every sync, detach, attach, containment and id step via the
 * location DAO.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXMessageLocation;
import be.seldetor.emr.dto.javafx.FXMessageReceiver;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXDao;
import be.seldetor.emr.dto.javafx.dao.FXMessageLocationDao;
import be.seldetor.emr.dto.javafx.dao.FXMessageReceiverDao;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;
import be.seldetor.emr.dto.javafx.util.FXDomainUtils;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXMessageReceiverDaoImpl<T extends FXMessageReceiver>
		extends FXVersionableEntityDaoImpl<T> implements
		FXMessageReceiverDao<T> {

	/**
	 * Every hook cascades the receiver's location to this DAO.
	 */
	protected final FXMessageLocationDao<FXMessageLocation> fXMessageLocationDao;

	/**
	 * This DAO is only used to look up users through getDetached, findById and getAttached; users
	 * are never synced or detached with it.
	 */
	protected final FXUserDao<FXUser> fXUserDao;

	public FXMessageReceiverDaoImpl(final Injector injector,
			final Class<T> entityClass,
			final FXMessageLocationDao<FXMessageLocation> fXMessageLocationDao,
			final FXUserDao<FXUser> fXUserDao) {
		super(injector, entityClass);
		this.fXMessageLocationDao = fXMessageLocationDao;
		this.fXUserDao = fXUserDao;
	}

	@Inject
	public FXMessageReceiverDaoImpl(
			final Injector injector,
			final FXMessageLocationDao<FXMessageLocation> fXMessageLocationDao,
			final FXUserDao<FXUser> fXUserDao) {
		this(injector, (Class<T>) FXMessageReceiver.class,
				fXMessageLocationDao, fXUserDao);
	}

	@Override
	protected void attachContainers(final T entity) {
		super.attachContainers(entity);
		FXMessage message = entity.getMessage();
		// A null message leaves the receiver as it is. Otherwise the message is replaced by the
		// instance that the message DAO's getAttached returns.
		if (message != null) {
			FXDao<FXMessage> dao = (FXDao<FXMessage>) injector
					.getInstance(FXDomainUtils
							.<FXMessage> getFXDao(FXMessage.class));
			entity.setMessage(dao.getAttached(message));
		}
	}

	@Override
	protected void syncNested(final T entity) {
		super.syncNested(entity);
		FXMessageLocation location = entity.getLocation();
		if (location != null) {
			fXMessageLocationDao.sync(location);
		}
	}

	@Override
	protected T syncUnchangedNested(final T entity) {
		T unchanged = super.syncUnchangedNested(entity);
		if (unchanged == null) {
			return null;
		}
		FXMessageLocation location = entity.getLocation();
		// A missing location counts as unchanged. If the location DAO reports a present location
		// as changed, the whole receiver counts as changed.
		if (location != null
				&& fXMessageLocationDao.syncUnchanged(location) == null) {
			return null;
		}
		return unchanged;
	}

	@Override
	protected void syncServerGeneratedNested(final T entity) {
		super.syncServerGeneratedNested(entity);
		FXMessageLocation location = entity.getLocation();
		if (location != null) {
			fXMessageLocationDao.syncServerGenerated(location);
		}
	}

	@Override
	protected void detachNested(final T attachedEntity, final T detachedEntity) {
		super.detachNested(attachedEntity, detachedEntity);
		// The user is obtained with getDetached, while the location below is copied with detach.
		// This mirrors attachNested, which looks the user up but attaches the location.
		FXUser userAttached = attachedEntity.getUser();
		if (userAttached == null) {
			detachedEntity.setUser(null);
		} else {
			FXUser userDetached = fXUserDao.getDetached(userAttached);
			detachedEntity.setUser(userDetached);
		}
		FXMessageLocation locationAttached = attachedEntity.getLocation();
		if (locationAttached == null) {
			detachedEntity.setLocation(null);
		} else {
			FXMessageLocation locationDetached = fXMessageLocationDao
					.detach(locationAttached);
			detachedEntity.setLocation(locationDetached);
		}
	}

	@Override
	protected void attachNested(final T attachedEntity, final T detachedEntity) {
		super.attachNested(attachedEntity, detachedEntity);
		// A user ID takes precedence, and the user is loaded with findById. Without an ID the
		// detached user is resolved with getAttached, and with neither the user is set to null.
		Long userID = detachedEntity.getUserID();
		if (userID != null) {
			FXUser userAttached = fXUserDao.findById(userID);
			attachedEntity.setUser(userAttached);
		} else {
			FXUser userDetached = detachedEntity.getUser();
			if (userDetached != null) {
				FXUser userAttached = fXUserDao.getAttached(userDetached);
				attachedEntity.setUser(userAttached);
			} else {
				attachedEntity.setUser(null);
			}
		}
		// The location is attached through its DAO and not looked up, so the attached receiver
		// holds whatever instance attach returns.
		FXMessageLocation locationDetached = detachedEntity.getLocation();
		if (locationDetached == null) {
			attachedEntity.setLocation(null);
		} else {
			FXMessageLocation locationAttached = fXMessageLocationDao
					.attach(locationDetached);
			attachedEntity.setLocation(locationAttached);
		}
	}

	@Override
	public boolean isContainedNested(final T entity) {
		if (!super.isContainedNested(entity)) {
			return false;
		}
		FXMessageLocation location = entity.getLocation();
		if (location != null
				&& !fXMessageLocationDao.isContainedNested(location)) {
			return false;
		}
		return true;
	}

	@Override
	public void storeIdToLocalId(final T entity) {
		super.storeIdToLocalId(entity);
		FXMessageLocation location = entity.getLocation();
		// A location without an id is skipped, so only a location that already has one is passed
		// on.
		if (location != null && location.getId() != null) {
			fXMessageLocationDao.storeIdToLocalId(location);
		}
	}
}
