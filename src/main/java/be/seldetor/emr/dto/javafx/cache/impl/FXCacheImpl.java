/*
 * Keeps one detached copy per entity ID and refreshes it each time the attached entity is detached
 * again. detach finds or creates the copy, copies identifiers and mapped fields, then calls
 * detachNested, the hook subclasses extend to fill references. All detach calls across every cache
 * type share one class-wide lock. Because Java locks are reentrant, nested detach calls made from
 * detachNested run inside that lock. Lookups, removals and existingIds read the cache without it.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXRevisionableEntity;
import be.seldetor.emr.dto.javafx.FXSubContactItem;
import be.seldetor.emr.dto.javafx.cache.FXCache;

import com.github.benmanes.caffeine.cache.Cache;
import com.google.inject.Injector;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.hibernate.Hibernate;
import org.hibernate.proxy.HibernateProxy;

public abstract class FXCacheImpl<T extends FXAbstractEntity>
	implements FXCache<T> {

    protected final Injector injector;
    protected final Class<T> entityClass;

    private final Cache<Long, T> detachedEntitiesCache;

    public FXCacheImpl(final Injector injector, final Class<T> entityClass) {
	this.injector = injector;
	this.entityClass = entityClass;
	// The random suffix gives every instance its own cache in the manager; without it, two
	// instances of one class would share a cache through computeIfAbsent.
	final String cacheName = getClass().getName() + ".detachedEntitiesCache" + UUID.randomUUID();

	final FXCacheManager cacheManager = injector.getInstance(FXCacheManager.class);
	// Holds at most 10000 entries; beyond that Caffeine evicts, and getDetached returns null for
	// evicted IDs.
	detachedEntitiesCache = cacheManager.createCache(cacheName, 10000L);
    }

    @Override
    public Class<T> getEntityClass() {
	return entityClass;
    }

    @Override
    public T detach(final T attachedEntity) {
	synchronized (FXCacheImpl.class) {
	    if (attachedEntity == null) {
		return null;
	    }

	    final Long id = attachedEntity.getId();
	    assert id != null;

	    T detachedEntity = detachedEntitiesCache.getIfPresent(id);
	    if (detachedEntity == null) {
		// The new copy is put in the cache before any fields are copied, so nested lookups of this
		// ID during detachTo already find it.
		detachedEntity = createDetached(attachedEntity);
	    }

	    detachTo(detachedEntity, attachedEntity);

	    return detachedEntity;
	}
    }

    @Override
    public T getDetached(final Long id) {
	if (id == null) {
	    return null;
	}

	return detachedEntitiesCache.getIfPresent(id);
    }

    @Override
    public Set<Long> existingIds(final Set<Long> ids) {
	final Set<Long> existingIds = new HashSet<>();
	for (final Long id : ids) {
	    final T value = detachedEntitiesCache.getIfPresent(id);
	    if (value != null) {
		existingIds.add(id);
	    }
	}

	return existingIds;
    }

    @Override
    public void remove(final T entity) {
	detachedEntitiesCache.invalidate(entity.getId());
    }

    @Override
    public void removeAll() {
	detachedEntitiesCache.invalidateAll();
    }

    protected void detachNested(final T attachedEntity, final T detachedEntity) {
	assert attachedEntity != null;
	assert detachedEntity != null;
    }

    private T createDetached(final T attachedEntity) {
	try {
	    final Long id = attachedEntity.getId();
	    assert id != null;

	    final T detachedEntity = getNewInstance(attachedEntity);
	    detachedEntitiesCache.put(id, detachedEntity);

	    return detachedEntity;
	} catch (InstantiationException | IllegalAccessException e) {
	    throw new RuntimeException(e);
	}
    }

    private void detachTo(final T detachedEntity, final T attachedEntity) {
	// When the caller passes a copy that is already detached, copying onto itself is skipped, but
	// nested references are still rebuilt.
	if (attachedEntity != detachedEntity) {
	    detachedEntity.setLocalId(attachedEntity.getLocalId());
	    if (FXRevisionableEntity.class.isAssignableFrom(getEntityClass())) {
		((FXRevisionableEntity) detachedEntity)
			.setLocalOrigId(((FXRevisionableEntity) attachedEntity).getLocalOrigId());
	    }
	    if (FXSubContactItem.class.isAssignableFrom(getEntityClass())) {
		((FXSubContactItem) detachedEntity)
			.setSubContactsIDs(((FXSubContactItem) attachedEntity).getSubContactsIDs());
	    }

	    detachedEntity.map(attachedEntity);
	}

	detachNested(attachedEntity, detachedEntity);
    }

    private T getNewInstance(final T entity) throws IllegalAccessException, InstantiationException {
	// A Hibernate proxy is resolved to its real class so the copy is a plain instance. A subclass
	// of the cached type is instantiated as that subclass, and asSubclass throws
	// ClassCastException for an unrelated class.
	final Class<?> entityClass = entity instanceof HibernateProxy ? Hibernate.getClass(entity) : entity.getClass();
	if (!entityClass.equals(getEntityClass())) {
	    return entityClass.asSubclass(getEntityClass()).newInstance();
	} else {
	    return getEntityClass().newInstance();
	}
    }

}
