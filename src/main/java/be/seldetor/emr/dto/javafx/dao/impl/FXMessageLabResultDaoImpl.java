/*
 * Lab-result messages get DAO hooks that extend the versionable entity DAO, so that every
 * operation on a lab result also runs on its list of lab result entries. Each hook first runs the
 * superclass step. It then walks the entries, hands each one to the injected entry DAO, and points
 * each entry's back reference at the lab result being processed. attachContainers resolves the
 * owning message document through a DAO fetched from the injector by class. Detach builds a fresh
 * entry list for the detached copy, and attach rebuilds the attached list from the detached one.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXMessageDocument;
import be.seldetor.emr.dto.javafx.FXMessageLabResult;
import be.seldetor.emr.dto.javafx.FXMessageLabResultEntry;
import be.seldetor.emr.dto.javafx.dao.FXDao;
import be.seldetor.emr.dto.javafx.dao.FXMessageLabResultDao;
import be.seldetor.emr.dto.javafx.dao.FXMessageLabResultEntryDao;
import be.seldetor.emr.dto.javafx.util.FXDomainUtils;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

@Singleton
public class FXMessageLabResultDaoImpl<T extends FXMessageLabResult>
		extends FXVersionableEntityDaoImpl<T> implements
		FXMessageLabResultDao<T> {

	/**
	 * Every cascade over the entries goes through this DAO. The entry DAO also takes a lab result
	 * DAO in its own constructor, so the two DAOs refer to each other.
	 */
	protected final FXMessageLabResultEntryDao<FXMessageLabResultEntry> fXMessageLabResultEntryDao;

	/**
	 * A subclass can use this constructor to bind a narrower entity class. The injected
	 * constructor below passes FXMessageLabResult.class through an unchecked cast.
	 */
	public FXMessageLabResultDaoImpl(final Injector injector,
			final Class<T> entityClass,
			final FXMessageLabResultEntryDao<FXMessageLabResultEntry> fXMessageLabResultEntryDao) {
		super(injector, entityClass);
		this.fXMessageLabResultEntryDao = fXMessageLabResultEntryDao;
	}

	@Inject
	public FXMessageLabResultDaoImpl(
			final Injector injector,
			final FXMessageLabResultEntryDao<FXMessageLabResultEntry> fXMessageLabResultEntryDao) {
		this(injector, (Class<T>) FXMessageLabResult.class,
				fXMessageLabResultEntryDao);
	}

	@Override
	protected void attachContainers(final T entity) {
		super.attachContainers(entity);
		FXMessageDocument messageDocument = entity.getMessageDocument();
		if (messageDocument != null) {
			// The document DAO is fetched from the injector on each call instead of being kept in
			// a field. The stored document is then replaced by whatever getAttached returns for
			// it.
			FXDao<FXMessageDocument> dao = (FXDao<FXMessageDocument>) injector
					.getInstance(FXDomainUtils
							.<FXMessageDocument> getFXDao(FXMessageDocument.class));
			entity.setMessageDocument(dao.getAttached(messageDocument));
		}
	}

	@Override
	protected void syncNested(final T entity) {
		super.syncNested(entity);
		// The back reference is set before each sync, so an entry always syncs pointing at this
		// entity, even if it was added to the list without one.
		for (FXMessageLabResultEntry value : entity.getMessageLabResultEntries()) {
			value.setMessageLabResult(entity);
			fXMessageLabResultEntryDao.sync(value);
		}
	}

	@Override
	protected T syncUnchangedNested(final T entity) {
		T unchanged = super.syncUnchangedNested(entity);
		// A null from the superclass means the entity itself is not unchanged, so the entries are
		// never checked.
		if (unchanged == null) {
			return null;
		}
		for (FXMessageLabResultEntry value : entity.getMessageLabResultEntries()) {
			value.setMessageLabResult(entity);
			// If one entry reports null, the whole lab result counts as changed. For example, with
			// three entries where the second returns null, the third is never checked.
			if (fXMessageLabResultEntryDao.syncUnchanged(value) == null) {
				return null;
			}
		}
		return unchanged;
	}

	@Override
	protected void syncServerGeneratedNested(final T entity) {
		super.syncServerGeneratedNested(entity);
		for (FXMessageLabResultEntry value : entity.getMessageLabResultEntries()) {
			value.setMessageLabResult(entity);
			fXMessageLabResultEntryDao.syncServerGenerated(value);
		}
	}

	@Override
	protected void detachNested(final T attachedEntity, final T detachedEntity) {
		super.detachNested(attachedEntity, detachedEntity);
		List<FXMessageLabResultEntry> messageLabResultEntriesAttached = attachedEntity
				.getMessageLabResultEntries();
		// The detached copy gets its own list, sized like the attached one, so changes to it leave
		// the attached entity's list untouched.
		List<FXMessageLabResultEntry> messageLabResultEntriesDetached = new ArrayList<>(
				messageLabResultEntriesAttached.size());
		for (FXMessageLabResultEntry valueAttached : messageLabResultEntriesAttached) {
			FXMessageLabResultEntry valueDetached = fXMessageLabResultEntryDao
					.detach(valueAttached);
			// Each detached entry points at the detached parent, which keeps both ends of the link
			// inside the detached graph.
			valueDetached.setMessageLabResult(detachedEntity);
			messageLabResultEntriesDetached.add(valueDetached);
		}
		detachedEntity
				.setMessageLabResultEntries(messageLabResultEntriesDetached);
	}

	@Override
	protected void attachNested(final T attachedEntity, final T detachedEntity) {
		super.attachNested(attachedEntity, detachedEntity);
		List<FXMessageLabResultEntry> messageLabResultEntriesDetached = detachedEntity
				.getMessageLabResultEntries();
		List<FXMessageLabResultEntry> messageLabResultEntriesAttached;
		// When the same object is both attached and detached, its list is also the list being
		// iterated, and clearing it would empty the loop's input. For example, with three entries,
		// clear() would leave nothing to attach, so a new list is built instead.
		if (attachedEntity == detachedEntity) {
			messageLabResultEntriesAttached = new ArrayList<>(
					messageLabResultEntriesDetached.size());
		} else {
			messageLabResultEntriesAttached = attachedEntity
					.getMessageLabResultEntries();
			// When the two objects differ, the attached entity's existing list is emptied and
			// refilled in place.
			messageLabResultEntriesAttached.clear();
		}
		for (FXMessageLabResultEntry valueDetached : messageLabResultEntriesDetached) {
			// The back reference is cleared first so that the entry's attachNested, when the entry
			// holds no parent ID, sets a null parent instead of resolving the detached one. The
			// line after attach then links the entry to the attached parent.
			valueDetached.setMessageLabResult(null);
			FXMessageLabResultEntry valueAttached = fXMessageLabResultEntryDao
					.attach(valueDetached);
			valueAttached.setMessageLabResult(attachedEntity);
			messageLabResultEntriesAttached.add(valueAttached);
		}
		attachedEntity
				.setMessageLabResultEntries(messageLabResultEntriesAttached);
	}

	@Override
	public boolean isContainedNested(final T entity) {
		if (!super.isContainedNested(entity)) {
			return false;
		}
		List<FXMessageLabResultEntry> messageLabResultEntries = entity
				.getMessageLabResultEntries();
		for (FXMessageLabResultEntry value : messageLabResultEntries) {
			// Returns false at the first entry that fails the check. An empty list passes.
			if (!fXMessageLabResultEntryDao.isContainedNested(value)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void storeIdToLocalId(final T entity) {
		super.storeIdToLocalId(entity);
		List<FXMessageLabResultEntry> messageLabResultEntries = entity
				.getMessageLabResultEntries();
		for (FXMessageLabResultEntry value : messageLabResultEntries) {
			// Entries without an id are skipped, so only entries that already have one are passed
			// to the entry DAO.
			if (value.getId() != null) {
				fXMessageLabResultEntryDao.storeIdToLocalId(value);
			}
		}
	}
}
