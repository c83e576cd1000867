/*
 * Serves the sync-and-detach contract from an FXCache alone, with no persistence step. Lookups,
 * detaching and removal all go to the cache held in the protected field. Every sync variant
 * reduces to running the caller's supplier and detaching what it returns. Subclasses only supply
 * the typed cache.
 */
package be.seldetor.emr.dto.javafx.service.impl;

import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.cache.FXCache;
import be.seldetor.emr.dto.javafx.service.SyncAndDetachStrategy;

import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

public abstract class SyncAndDetachCacheStrategy<T extends FXAbstractEntity> extends ServiceBase 
implements SyncAndDetachStrategy<T> {

	protected final FXCache<T> cache;
	
	public SyncAndDetachCacheStrategy(final FXCache<T> cache) {
		this.cache = cache;
	}
	
	@Override
	public T findCachedById(final Long id) {
		return cache.getDetached(id);
	}
	
	@Override
	public boolean existsId(final Long id) {
		// An id counts as present only when the cache yields a detached copy for it.
		return cache.getDetached(id) != null;
	}

	@Override
	public Set<Long> existingIds(final Set<Long> ids) {
		return cache.existingIds(ids);
	}

	@Override
	public T detach(final T entity) {
		return cache.detach(entity);
	}
	
	@Override
	public T updateDetached(final T attachedEntity) {
		return detach(attachedEntity);
	}

	@Override
	public List<T> syncNonTransactional(final List<T> entities) {
		// No synchronization needed
		return entities;
	}
	
	@Override
	public T syncAndDetach(final T entity, final Supplier<T> processBeforeSync) {
		// The entity argument is not used, so only the supplier's result is detached and the
		// supplier must return the entity to keep.
		final T processedEntity = processBeforeSync.get();
		return detach(processedEntity);
	}

	@Override
	public T syncAndDetach(final T entity, final T previousRevision, final Supplier<T> processBeforeSync) {
		// Previous revisions are ignored, and the call falls through to the two-argument form.
		return syncAndDetach(entity, processBeforeSync);
	}
	
	@Override
	public List<T> syncAndDetach(final List<T> entities, final Supplier<List<T>> processBeforeSync) {
		final List<T> processedEntities = processBeforeSync.get();
		return detach(processedEntities);
	}
	
	@Override
	public List<T> syncAndDetach(final List<T> entities, final List<T> previousRevisions, 
			final Supplier<List<T>> processBeforeSync) {
		return syncAndDetach(entities, processBeforeSync);
	}

	@Override
	public void remove(final T entity) {
		cache.remove(entity);
	}

	@Override
	public void remove(final List<T> entities) {
		// Each element is removed through the single-entity form, in list order.
		entities.forEach(this::remove);		
	}

}
