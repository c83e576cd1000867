/*
 * Implements the sync-and-detach contract on top of an FXDao. Reads and detaching pass straight to
 * the DAO. Each sync variant holds a lock on the entity manager factory, runs the caller's
 * supplier, writes inside a transactional call and then returns a detached copy of the attached
 * result. Syncs without previous revisions first try syncUnchanged and skip the write when it
 * succeeds. Removal also runs in transactions, and lists are split into batches.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXRevisionableEntity;
import be.seldetor.emr.dto.javafx.dao.FXDao;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;
import java.util.logging.Logger;

/**
 * The sync methods return detached results. Use this strategy to 
 * write back updated objects.
 */
public abstract class SyncAndDetachDaoStrategy<T extends FXAbstractEntity> extends ServiceBase 
implements SyncAndDetachStrategy<T> {

	/**
	 * Used only to warn when a supplier returns null in the single-entity sync path.
	 */
	private static final Logger LOG = Logger.getLogger(SyncAndDetachDaoStrategy.class.getName());
	
	protected final FXDao<T> dao;
	
	public SyncAndDetachDaoStrategy(final FXDao<T> dao) {
		this.dao = dao;
	}
	
	@Override
	public T findCachedById(final Long id) {
		return dao.findById(id);
	}
	
	@Override
	public boolean existsId(final Long id) {
		return dao.existsId(id);
	}
	
	@Override
	public Set<Long> existingIds(final Set<Long> ids) {
		return dao.existingIds(ids);
	}
	
	@Override
	public T detach(final T entity) {
		return dao.detach(entity);
	}
	
	@Override
	public T updateDetached(final T attachedEntity) {
		return dao.updateDetached(attachedEntity);
	}
	
	@Override
	public List<T> syncNonTransactional(final List<T> entities) {
		// Each entity is synced without a transactional wrapper, and the results keep the input
		// order and size.
		final List<T> attachedEntities = new ArrayList<>(entities.size());
		for (final T entity : entities) {
			attachedEntities.add(sync(entity));
		}
		return attachedEntities;
	}
	
	@Override
	public T syncAndDetach(final T entity, final Supplier<T> processBeforeSync) {
		
		// Recheck unchanged here
		final T attachedUnchanged = dao.syncUnchanged(entity);
		// On this fast path syncUnchanged yields an attached entity, which is detached and
		// returned without taking the lock or running processBeforeSync.
		if (attachedUnchanged != null) {
			return detach(attachedUnchanged);
		}
		
		// Synchronize on the whole entity manager factory
		final T attached;
		// Locking the shared factory makes every sync through it wait its turn, so the supplier's
		// work and the write happen as one step relative to other callers.
		synchronized (dao.getEntityMgr().getEntityManagerFactory()) {
			final T processedEntity = processBeforeSync.get();
			// A null from the supplier aborts with a warning and returns null before any
			// transaction starts.
			if (processedEntity == null) {
				LOG.warning("processBeforeSync() returned null - skipping sync()");
				return null;
			}
			attached = transactional(dao.getEntityMgr(), () -> {
				return sync(processedEntity);
			}); 
		}
		return detach(attached);
	}
	
	@Override
	public T syncAndDetach(final T entity, final T previousRevision, final Supplier<T> processBeforeSync) {
		
		// Synchronize on the whole entity manager factory
		final T attached;
		// There is no unchanged shortcut here, so the previous revision is always updated in the
		// same transaction as the new sync, under the factory lock.
		synchronized (dao.getEntityMgr().getEntityManagerFactory()) {
			final T processedEntity = processBeforeSync.get();
			attached = transactional(dao.getEntityMgr(), () -> {
				dao.updatePreviousRevisions(previousRevision);
				return sync(processedEntity);
			});
		}
		return detach(attached);
	}
	
	@Override
	public List<T> syncAndDetach(final List<T> entities, final Supplier<List<T>> processBeforeSync) {
		
		// Recheck unchanged here
		// Only proceed if all elements are unchanged
		List<T> attachedUnchanged = new ArrayList<>(entities.size());
		// This check is all or nothing: one entity without an unchanged match discards the partial
		// list. An empty input stays an empty list, so it returns at once without calling the
		// supplier.
		for (final T entity : entities) {
			final T attached = dao.syncUnchanged(entity);
			if (attached == null) {
				attachedUnchanged = null;
				break;
			}
			attachedUnchanged.add(attached);
		}
		
		if (attachedUnchanged != null) {
			return detach(attachedUnchanged);
		}
		
		final List<T> attachedEntities;
		
		// Synchronize on the whole entity manager factory
		synchronized (dao.getEntityMgr().getEntityManagerFactory()) {
			final List<T> processedEntities = processBeforeSync.get();
			// The whole processed list is synced in one transaction, and the result size follows
			// the supplier's list rather than the input.
			attachedEntities = transactional(dao.getEntityMgr(), () -> {
				final List<T> entityList = new ArrayList<>(processedEntities.size());
				for (final T entity : processedEntities) {
					final T synced = sync(entity);
					entityList.add(synced);
				}
				return entityList;
			});
		}
			
		return detach(attachedEntities);
	}

	@Override
	public List<T> syncAndDetach(final List<T> entities, final List<T> previousRevisions, 
			final Supplier<List<T>> processBeforeSync) {
		
		// Synchronize on the whole entity manager factory
		final List<T> attachedEntities;
		synchronized (dao.getEntityMgr().getEntityManagerFactory()) {
			// Index i pairs processedEntities with previousRevisions, so both lists must line up
			// in order. The assert checks only the input sizes, and only when assertions are
			// enabled.
			assert entities.size() == previousRevisions.size();
			final List<T> processedEntities = processBeforeSync.get();
			attachedEntities = transactional(dao.getEntityMgr(), () -> {
				final List<T> entityList = new ArrayList<>(processedEntities.size());
				for (int i = 0; i < processedEntities.size(); i++) {	
					dao.updatePreviousRevisions(previousRevisions.get(i));
					final T synced = sync(processedEntities.get(i));
					entityList.add(synced);
				}
				return entityList;
			});
		}
		return detach(attachedEntities);
	}
	
	@Override
	public void remove(final T entity) {
		transactional(dao.getEntityMgr(), () -> {
			return removeNonTransactional(entity);	
		});
	}
	
	// Large deletions are split into transactions of 1000 entities
	@Override
	public void remove(final List<T> entities) {
		// For example, 2500 entities give the sublists 0 to 1000, 1000 to 2000 and 2000 to 2500,
		// and each one is removed in its own transactional call.
		for (int i = 0; i < entities.size(); i += 1_000) {
			final List<T> entitySubList = entities.subList(i, Math.min(entities.size(), i + 1_000));
			transactional(dao.getEntityMgr(), () -> {
				for (final T entity : entitySubList) {
					removeNonTransactional(entity);
				}
				return null;
			});
		}
	}
	
	/**
	 * This is the single hook for writing an entity through the DAO, and every sync path goes
	 * through it.
	 */
	protected T sync(final T entity) {
		return dao.sync(entity);
	}

	private T removeNonTransactional(final T entity) {
		// Revisionable entities are not deleted here; they go through updatePreviousRevisions.
		// Other entities are first fetched in attached form and then removed.
		if (entity instanceof FXRevisionableEntity) {
			dao.updatePreviousRevisions(entity);
		} else {
			final T attached = dao.getAttached(entity);
			dao.remove(attached);
		}
		return null;
	}
	
}
