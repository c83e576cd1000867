/*
 * This is the per-entry counterpart of the lab result DAO, and it handles an entry's two relations
 * differently. The parent lab result is only resolved or linked, through attachContainers,
 * getDetached, and findById or getAttached; it is never synced. The result entry is cascaded
 * through sync, syncUnchanged, syncServerGenerated, detach, attach, isContainedNested and
 * storeIdToLocalId. Because the field is declared with the base type FXResultEntry, its DAO is
 * chosen at run time from the injector by the entry's concrete class.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXMessageLabResult;
import be.seldetor.emr.dto.javafx.FXMessageLabResultEntry;
import be.seldetor.emr.dto.javafx.FXResultEntry;
import be.seldetor.emr.dto.javafx.dao.FXDao;
import be.seldetor.emr.dto.javafx.dao.FXMessageLabResultDao;
import be.seldetor.emr.dto.javafx.dao.FXMessageLabResultEntryDao;
import be.seldetor.emr.dto.javafx.util.FXDomainUtils;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Hibernate;

@Singleton
public class FXMessageLabResultEntryDaoImpl<T extends FXMessageLabResultEntry>
		extends FXVersionableEntityDaoImpl<T> implements
		FXMessageLabResultEntryDao<T> {

	/**
	 * This DAO is used for the parent side only: getDetached on detach, and findById or
	 * getAttached on attach.
	 */
	protected final FXMessageLabResultDao<FXMessageLabResult> fXMessageLabResultDao;

	public FXMessageLabResultEntryDaoImpl(
			final Injector injector,
			final Class<T> entityClass,
			final FXMessageLabResultDao<FXMessageLabResult> fXMessageLabResultDao) {
		super(injector, entityClass);
		this.fXMessageLabResultDao = fXMessageLabResultDao;
	}

	@Inject
	public FXMessageLabResultEntryDaoImpl(
			final Injector injector,
			final FXMessageLabResultDao<FXMessageLabResult> fXMessageLabResultDao) {
		this(injector, (Class<T>) FXMessageLabResultEntry.class,
				fXMessageLabResultDao);
	}

	@Override
	protected void attachContainers(final T entity) {
		super.attachContainers(entity);
		FXMessageLabResult messageLabResult = entity.getMessageLabResult();
		if (messageLabResult != null) {
			FXDao<FXMessageLabResult> dao = (FXDao<FXMessageLabResult>) injector
					.getInstance(FXDomainUtils
							.<FXMessageLabResult> getFXDao(FXMessageLabResult.class));
			entity.setMessageLabResult(dao.getAttached(messageLabResult));
		}
	}

	@Override
	protected void syncNested(final T entity) {
		super.syncNested(entity);
		FXResultEntry resultEntry = entity.getResultEntry();
		// Hibernate.getClass unwraps a lazy proxy to its real class. That way the DAO picked
		// belongs to the actual result-entry subtype and not to the proxy class.
		if (resultEntry != null) {
			((FXDao<FXResultEntry>) injector.getInstance(FXDomainUtils
					.getFXDao(Hibernate.getClass(resultEntry))))
					.sync(resultEntry);
		}
	}

	@Override
	protected T syncUnchangedNested(final T entity) {
		T unchanged = super.syncUnchangedNested(entity);
		if (unchanged == null) {
			return null;
		}
		FXResultEntry resultEntry = entity.getResultEntry();
		// Because of the &&, the DAO is looked up only when a result entry is present. A missing
		// result entry counts as unchanged.
		if (resultEntry != null
				&& ((FXDao<FXResultEntry>) injector.getInstance(FXDomainUtils
						.getFXDao(Hibernate
								.getClass(resultEntry))))
						.syncUnchanged(resultEntry) == null) {
			return null;
		}
		return unchanged;
	}

	@Override
	protected void syncServerGeneratedNested(final T entity) {
		super.syncServerGeneratedNested(entity);
		FXResultEntry resultEntry = entity.getResultEntry();
		if (resultEntry != null) {
			((FXDao<FXResultEntry>) injector.getInstance(FXDomainUtils
					.getFXDao(Hibernate.getClass(resultEntry))))
					.syncServerGenerated(resultEntry);
		}
	}

	@Override
	protected void detachNested(final T attachedEntity, final T detachedEntity) {
		super.detachNested(attachedEntity, detachedEntity);
		FXMessageLabResult messageLabResultAttached = attachedEntity
				.getMessageLabResult();
		// A missing parent on the attached side is copied as null, so the detached entry keeps no
		// stale parent.
		if (messageLabResultAttached == null) {
			detachedEntity.setMessageLabResult(null);
		} else {
			// The parent is obtained with getDetached and not copied with detach. The entry is
			// then added to the parent's detached list if it is absent, which keeps both sides of
			// the link consistent.
			FXMessageLabResult messageLabResultDetached = fXMessageLabResultDao
					.getDetached(messageLabResultAttached);
			List<FXMessageLabResultEntry> messageLabResultEntries = messageLabResultDetached
					.getMessageLabResultEntries();
			if (!messageLabResultEntries.contains(detachedEntity)) {
				// A new list is set instead of adding to the existing one, so the list returned by
				// getMessageLabResultEntries is not changed in place here. The contains() check
				// above keeps an equal entry from being added twice.
				List<FXMessageLabResultEntry> newMessageLabResultEntries = new ArrayList<>(
						messageLabResultEntries);
				newMessageLabResultEntries.add(detachedEntity);
				messageLabResultDetached
						.setMessageLabResultEntries(newMessageLabResultEntries);
			}
			detachedEntity.setMessageLabResult(messageLabResultDetached);
		}
		// The result entry goes through getImplementation before its class is read, and the
		// returned object is what gets detached.
		FXResultEntry resultEntryAttached = getImplementation(attachedEntity
				.getResultEntry());
		if (resultEntryAttached == null) {
			detachedEntity.setResultEntry(null);
		} else {
			FXDao<FXResultEntry> dao = (FXDao<FXResultEntry>) injector
					.getInstance(FXDomainUtils
							.getFXDao(Hibernate
									.getClass(resultEntryAttached)));
			FXResultEntry resultEntryDetached = dao
					.detach(resultEntryAttached);
			detachedEntity.setResultEntry(resultEntryDetached);
		}
	}

	@Override
	protected void attachNested(final T attachedEntity, final T detachedEntity) {
		super.attachNested(attachedEntity, detachedEntity);
		// A stored parent ID takes precedence, and the parent is loaded with findById. Without an
		// ID the detached parent object is resolved with getAttached, and with neither the parent
		// is set to null.
		Long messageLabResultID = detachedEntity.getMessageLabResultID();
		if (messageLabResultID != null) {
			FXMessageLabResult messageLabResultAttached = fXMessageLabResultDao
					.findById(messageLabResultID);
			attachedEntity.setMessageLabResult(messageLabResultAttached);
		} else {
			FXMessageLabResult messageLabResultDetached = detachedEntity
					.getMessageLabResult();
			if (messageLabResultDetached != null) {
				FXMessageLabResult messageLabResultAttached = fXMessageLabResultDao
						.getAttached(messageLabResultDetached);
				attachedEntity.setMessageLabResult(messageLabResultAttached);
			} else {
				attachedEntity.setMessageLabResult(null);
			}
		}
		// Unlike the parent, the result entry is attached by its own DAO, which is again chosen by
		// Hibernate.getClass of the detached object.
		FXResultEntry resultEntryDetached = detachedEntity.getResultEntry();
		if (resultEntryDetached == null) {
			attachedEntity.setResultEntry(null);
		} else {
			FXDao<FXResultEntry> dao = (FXDao<FXResultEntry>) injector
					.getInstance(FXDomainUtils
							.getFXDao(Hibernate
									.getClass(resultEntryDetached)));
			FXResultEntry resultEntryAttached = dao
					.attach(resultEntryDetached);
			attachedEntity.setResultEntry(resultEntryAttached);
		}
	}

	@Override
	public boolean isContainedNested(final T entity) {
		if (!super.isContainedNested(entity)) {
			return false;
		}
		FXResultEntry resultEntry = entity.getResultEntry();
		// A missing result entry counts as contained. A present one must also pass its own DAO's
		// check.
		if (resultEntry != null
				&& !((FXDao<FXResultEntry>) injector.getInstance(FXDomainUtils
						.getFXDao(Hibernate
								.getClass(resultEntry))))
						.isContainedNested(resultEntry)) {
			return false;
		}
		return true;
	}

	@Override
	public void storeIdToLocalId(final T entity) {
		super.storeIdToLocalId(entity);
		FXResultEntry resultEntry = entity.getResultEntry();
		// Every non-null result entry is passed on, whether or not it has an id.
		if (resultEntry != null) {
			((FXDao<FXResultEntry>) injector.getInstance(FXDomainUtils
					.getFXDao(Hibernate.getClass(resultEntry))))
					.storeIdToLocalId(resultEntry);
		}
	}
}
