/*
 * Keeps JPA-managed entities of one entity class in step with the detached copies the client works
 * on, and with entities that arrive from elsewhere. Lookups by server id go through a SyncScope
 * registration, an id-to-localId cache, a weak cache of pending entities and finally a named
 * query. Sync uses a change-detecting visitor to choose between merging into the existing row,
 * persisting a new one, or only copying transient fields. Detached copies are kept one per localId
 * in a weak map that is guarded by a lock on the class object. Subclasses plug in nested behaviour
 * through the empty protected hooks, and the revision visitors renumber older rows of revisionable
 * entities.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.client.filestore.Filestore;
import be.seldetor.emr.common.dto.Index;
import be.seldetor.emr.common.dto.IndexBuilder;
import be.seldetor.emr.common.dto.IndexEntryBuilder;
import be.seldetor.emr.dto.IAbstractEntity;
import be.seldetor.emr.dto.IHealthApproach;
import be.seldetor.emr.dto.IHealthInsurance;
import be.seldetor.emr.dto.IImportExportEntry;
import be.seldetor.emr.dto.IInsuranceCurrentData;
import be.seldetor.emr.dto.IOutdateableEntity;
import be.seldetor.emr.dto.IPatient;
import be.seldetor.emr.dto.IPatientRecordItem;
import be.seldetor.emr.dto.IResultEntry;
import be.seldetor.emr.dto.IRevisionableEntity;
import be.seldetor.emr.dto.ISubContactItem;
import be.seldetor.emr.dto.IUser;
import be.seldetor.emr.dto.IUserConfiguration;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.emr.dto.javafx.FXImportExportEntry;
import be.seldetor.emr.dto.javafx.FXInsuranceCurrentData;
import be.seldetor.emr.dto.javafx.FXOutdateableEntity;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientRecordItem;
import be.seldetor.emr.dto.javafx.FXRevisionableEntity;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.impl.FXCacheManager;
import be.seldetor.emr.dto.javafx.dao.FXDao;
import be.seldetor.emr.dto.javafx.util.FXDomainUtils;
import be.seldetor.emr.dto.util.Visitor;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.google.inject.Injector;

import jakarta.persistence.EntityManager;
import jakarta.persistence.EntityTransaction;
import jakarta.persistence.PessimisticLockException;
import jakarta.persistence.Query;
import jakarta.persistence.TypedQuery;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.Validate;
import org.hibernate.Hibernate;
import org.hibernate.proxy.HibernateProxy;

/**
 * FXDao Implementation handling sync, attaching and detaching of entities.
 *
 * <p>The transaction itself is not handled here: neither commit nor rollback are called at any point.
 */
public abstract class FXDaoImpl<T extends FXAbstractEntity> implements FXDao<T> {

    private static final Logger LOG = Logger.getLogger(FXDaoImpl.class.getName());

    /**
     * Column positions in the Object[] rows built by localIndex: the id is always first, and the
     * second column holds either the revision or the last modification date, so LMD_INDEX and
     * REV_INDEX both point at 1.
     */
    private static final int ID_INDEX = 0;
    private static final int LMD_INDEX = 1;
    private static final int REV_INDEX = 1;

    /**
     * The EntityManager, the Filestore, the cache manager and the DAOs of other entity classes are
     * fetched from this injector on each use rather than kept in fields.
     */
    protected final Injector injector;
    /**
     * Maps a server id to the localId of the row last seen with that id; filled by
     * storeIdToLocalId and cleared per id by putLocalId(id, null) or remove. findById re-checks a
     * hit against the database row, but existsId and existingIds trust it as it stands.
     */
    private final Cache<Long, Long> idToLocalIdCache;
    /**
     * Keyed by localId, and holds at most one detached instance per row; weak values let an
     * instance be collected once nothing else refers to it, after which the next detach creates a
     * fresh one. Entries whose referent is gone stay in the map until that localId is detached
     * again.
     */
    private final Map<Long, WeakReference<T>> detachedEntities = new HashMap<>();
    /**
     * Entities handed to attach or getAttached that carry an id but have no database row yet; weak
     * values, at most 10,000 entries, each dropped an hour after its last access.
     */
    private final Cache<Long, WeakReference<T>> pendingById;
    /**
     * The revision visitors keep no state of their own beyond the enclosing DAO, so one instance
     * of each is reused for every call.
     */
    private final UpdateRevisionsVisitor updateRevisionsVisitor = new UpdateRevisionsVisitor();
    private final UpdatePreviousRevisionsVisitor updatePreviousRevisionsVisitor = new UpdatePreviousRevisionsVisitor();
    /**
     * Not final because setEntityClass can replace it; queries, named-query names and new
     * instances are all derived from it.
     */
    protected Class<T> entityClass;

    public FXDaoImpl(final Injector injector, final Class<T> entityClass) {
        this.injector = injector;
        this.entityClass = entityClass;
        FXCacheManager cacheManager = injector.getInstance(FXCacheManager.class);
        // The random UUID gives every DAO instance its own cache name, even when two instances of
        // the same subclass exist.
        final String cacheName = getClass().getName() + ".idToLocalIdCache" + UUID.randomUUID();
        this.idToLocalIdCache = cacheManager.createCache(cacheName, 10_000);
        // Built directly with Caffeine instead of through the cache manager, so it is private to
        // this DAO instance.
        this.pendingById = Caffeine.newBuilder()
                .maximumSize(10_000)
                .expireAfterAccess(1, TimeUnit.HOURS)
                .build();
    }
    
    public static <T extends FXAbstractEntity> Index localIndex(final EntityManager entityMgr, final Class<T> entityClass) {
        // The choice of second column depends only on the entity class, so every row of one index
        // carries either revisions or modification dates, never a mix.
        final boolean revisionable = FXRevisionableEntity.class.isAssignableFrom(entityClass);
        final CriteriaBuilder cb = entityMgr.getCriteriaBuilder();
        final CriteriaQuery<Object[]> q = cb.createQuery(Object[].class);
        final Root<T> entity = q.from(entityClass);
        if(revisionable) {
            q.multiselect(
                    entity.get("id"),
                    entity.get("revision")
                    );
        } else {
            q.multiselect(
                    entity.get("id"),
                    entity.get("lastModificationDate")
                    );
            
        }
        // Rows with id 0 are left out, and so are rows with a null id, because a SQL comparison
        // with null is never true; only rows that carry a server id end up in the index.
        q.where(cb.notEqual(entity.get("id"), 0));
        
        final List<Object[]> result = entityMgr.createQuery(q).getResultList();
        final IndexBuilder index = new IndexBuilder();
        // This branch has to match the multiselect above so the casts line up: the revision column
        // comes back as Integer and the modification date as Date.
        if(revisionable) {
            for(final Object[] row : result) {
                index.entry(new IndexEntryBuilder()
                        .id((Long)row[ID_INDEX])
                        .revision((Integer)row[REV_INDEX]));
            }
        } else {
            for(final Object[] row : result) {
                index.entry(new IndexEntryBuilder()
                        .id((Long)row[ID_INDEX])
                        .lastModificationDate((Date)row[LMD_INDEX]));
                
            }
        }
        return index.build();
    }
    
    public static <T extends FXAbstractEntity> T getImplementation(final T proxy) {
        // For a Hibernate proxy the lazy initializer returns the real instance behind it; any
        // other object is returned unchanged.
        if (proxy instanceof HibernateProxy) {
            return (T) ((HibernateProxy) proxy).getHibernateLazyInitializer().getImplementation();
        }
        return proxy;
    }

    @Override
    public Class<T> getEntityClass() {
        return entityClass;
    }

    @Override
    public void setEntityClass(final Class<T> entityClass) {
        this.entityClass = entityClass;
    }

    @Override
    public EntityManager getEntityMgr() {
        // Every method calls this getter instead of keeping a reference, so the EntityManager used
        // is whichever one the injector binding supplies at the time of the call.
        return injector.getInstance(EntityManager.class);
    }

    @Override
    public Filestore getFilestore() {
        return injector.getInstance(Filestore.class);
    }

    /**
     * Returns the entity for the given ID, or null if it cannot be found.
     * Looks in the sync scope, the id to localId cache and the pending entities before querying the database.
     *
     * ID must be != null and != 0
     */
    @Override
    public T findById(final Long id) {
        // Id 0 is rejected like null because the rest of the DAO treats 0 as meaning no server id
        // has been assigned, as in findAllLocalIdsWithoutId.
        if (id == null || id == 0) {
            throw new IllegalArgumentException("Illegal ID value: " + id);
        }
        
        // An entity registered in the current SyncScope wins over every cache and the database.
        final T scoped = SyncScope.find(entityClass, id, getEntityMgr());
        if(scoped != null) {
            return scoped;
        }
        // A cache hit is only trusted if the row at that localId still carries the same id.
        // Example: id 42 cached to localId 7, but row 7 now has id 43, so the entry for 42 is
        // dropped and the lookup goes on to the pending entities and the database.
        final Long localId = getLocalId(id);
        if(localId != null) {
            final T entity = findByLocalId(localId);
            if(entity != null && id.equals(entity.getId())) {
                return entity;
            }
            putLocalId(id, null);
        }
        
        // A pending entity is only returned while it is still managed by the current
        // EntityManager; see getPending.
        final T pending = getPending(id);
        if (pending != null) {
            return pending;
        }
        
        // The query result also refreshes the id-to-localId cache and the SyncScope through
        // internalFindById.
        return readFilestorable(() -> internalFindById(id));
    }
    
    private T getPending(final Long id) {
        // Returns the pending entity only if its referent is still alive, still carries the
        // requested id and is managed by the current EntityManager. Otherwise any entry present is
        // invalidated so later lookups skip it.
        final WeakReference<T> reference = pendingById.getIfPresent(id);
        final T pending;
        if (reference == null) {
            pending = null;
        } else {
            pending = reference.get();
        }
        if (pending != null && id.equals(pending.getId()) && getEntityMgr().contains(pending)) {
            return pending;
        }
        if (reference != null) {
            pendingById.invalidate(id);
        }
        return null;
    }

    private void putPending(final T entity) {
        // Entities without an id are neither stored nor registered in the SyncScope.
        final Long id = entity.getId();
        if (id != null) {
            pendingById.put(id, new WeakReference(entity));
            SyncScope.register(entity);
        }
    }

    /**
     * Returns a possibly empty list, and as many entities as there are ids in the db
     */
    @Override
    public List<T> findByIds(final Collection<Long> ids) {
        // A null or empty collection returns an immutable empty list without running a query.
        if (ids == null || ids.isEmpty()) {
            return Collections.emptyList();
        }
        // Every entity class served by this DAO needs a named query called SimpleName.findByIds
        // with an ids parameter; ids with no row are simply missing from the result.
        Query query = getEntityMgr().createNamedQuery(getEntityClass().getSimpleName() + ".findByIds");
        query.setParameter("ids", ids);
        List<T> queryResult = query.getResultList();
        // Each loaded entity is recorded in the id-to-localId cache and registered in the
        // SyncScope.
        queryResult.forEach((result) -> {
            storeIdToLocalId(result);
        });
        return queryResult;
    }

    @Override
    public T findByLocalId(final Long localId) {
        // The localId is the primary key passed to EntityManager.find, run through the Filestore
        // read wrapper.
        return readFilestorable(() -> getEntityMgr().find(entityClass, localId));
    }

    /**
     * Returns a possibly empty list, and as many entities as there are localIds in the db
     */
    @Override
    public List<T> findByLocalIds(final Collection<Long> localIds) {
        if (localIds == null || localIds.isEmpty()) {
            return Collections.emptyList();
        }
        // Unlike findByIds, the loaded entities are not recorded in the id-to-localId cache.
        Query query = getEntityMgr().createNamedQuery(getEntityClass().getSimpleName() + ".findByLocalIds");
        query.setParameter("localIds", localIds);
        return query.getResultList();
    }

    @Override
    public T persist(final T entity) {
        // Persist makes the argument itself managed, so the same instance is returned.
        return writeFilestorable(entity, () -> {
            getEntityMgr().persist(entity);
            return entity;
        });
    }

    @Override
    public T merge(final T entity) {
        // Merge returns the managed instance, which may be a different object from the argument;
        // callers must go on with the returned one.
        return writeFilestorable(entity, () -> getEntityMgr().merge(entity));
    }

    @Override
    public void remove(final T entity) {
        Long entityID = entity.getId();
        if (entityID != null) {
            // The mapping is dropped before removal so that a later findById cannot resolve this
            // id through a stale localId.
            idToLocalIdCache.invalidate(entityID);
        }
        removeFilestorable(entity, () -> getEntityMgr().remove(entity));
    }

    @Override
    public void refresh(final T entity) {
        getEntityMgr().refresh(entity);
    }

    @Override
    public EntityTransaction getTransaction() {
        return getEntityMgr().getTransaction();
    }

    /**
     * Syncs the given entity with the database: merges it into the existing database entity when it has changed,
     * or persists it when no database entity exists yet.
     * Expects entity.id != null.
     */
    @Override
    public T sync(final T entity) {
        // The assert only runs with assertions enabled; without it a null id makes findById throw
        // IllegalArgumentException.
        assert entity.getId() != null : "Expected ID != null";
        final T entityDB = findById(entity.getId());

        if (entityDB != null) {
            // hasSameContents returns true unless a subclass overrides it, so by default only
            // HasChangedVisitor decides whether the row is rewritten.
            if (hasChanged(entity, entityDB) || !hasSameContents(entity, entityDB)) {
                // Update database entity
                attachNested(entityDB, entity);
                // The nested hook runs first, then map copies the incoming state onto the database
                // entity; both steps are skipped or trivial when findById returned the very same
                // instance.
                if (entity != entityDB) {
                    entityDB.map(entity);
                }
                assert (entityDB.getLocalId() != 0);
                // The mapping is recorded from the merged result, since merge can return another
                // instance than entityDB.
                T mergedEntity = merge(entityDB);
                assert mergedEntity.getId().equals(entityDB.getId());
                assert mergedEntity.getLocalId() == entityDB.getLocalId();
                storeIdToLocalId(mergedEntity);
                return syncTransient(entity, mergedEntity);
            }
            // Unchanged rows are not merged; only transient fields and nested data are synced onto
            // the database entity.
            return syncTransient(entity, entityDB);
        } else {
            // New entity path: containers and nested entities are attached, then
            // UpdateRevisionsVisitor marks older current rows with revision -1, and only then is
            // the entity persisted. The visitor acts only on entities whose localId is still 0,
            // and running it before persist keeps the new row, whose revision is also null, out of
            // the update's WHERE clause.
            attachContainers(entity);
            attachNested(entity, entity);
            entity.acceptNested(updateRevisionsVisitor);
            T persistedEntity = persist(entity);
            assert persistedEntity.getId().equals(entity.getId());
            storeIdToLocalId(persistedEntity);
            return persistedEntity;
        }
    }

    /**
     * Same function as sync, except this method will NOT save or create the entity if there are some changes.
     *
     * If this method returns null, either the item does not exist, has changed, or this method has encountered
     * a PessimisticLockException.
     */
    @Override
    public T syncUnchanged(final T entity) {
        assert entity.getId() != null : "Expected ID != null";

        try {
            // findById may run a query that ends in a PessimisticLockException; it is caught below
            // and turned into null.
            T entityDB = findById(entity.getId());
            if (entityDB == null) {
                return null;
            }
            // Any difference ends the call with null; nothing is merged or persisted on this path.
            if (hasChanged(entity, entityDB) || !hasSameContents(entity, entityDB)) {
                return null;
            }
            if (entity != entityDB) {
                // Transient fields are still copied onto the database entity even though no row is
                // written.
                entityDB.mapTransient(entity);
            }
            // The nested hook can veto the result; by default it returns its argument, so this
            // only fails in subclasses.
            if (syncUnchangedNested(entity) == null) {
                return null;
            }
            return entityDB;

        } catch (PessimisticLockException e) {
            LOG.log(Level.WARNING, "PessimisticLockException during syncUnchanged(); returning null", e);
            return null;
        }
    }

    /**
     * Maps the server generated fields of the given entity onto the database entity with the same localId and merges it.
     * If no database entity is found, the given entity is returned.
     * entity.localId must be != 0.
     */
    @Override
    public T syncServerGenerated(final T entity) {
        final long localId = entity.getLocalId();
        // A localId of 0 means the entity has never been stored locally, so there is no row to
        // update.
        if (localId == 0) {
            throw new IllegalArgumentException("entity.localId must be != 0");
        }
        T entityDB = findByLocalId(localId);
        if (entityDB != null) {
            // do not allow updating existing entities with a different ID
            Validate.validState(entityDB.getId() == null || entityDB.getId().equals(entity.getId()), "Illegal id update from %s to %s", entityDB, entity);
            entityDB.mapServerGenerated(entity);
            // The nested hook gets the incoming entity, not entityDB, and runs before the merge.
            syncServerGeneratedNested(entity);
            final T mergedEntity = merge(entityDB);
            assert mergedEntity.getId().equals(entityDB.getId());
            assert mergedEntity.getLocalId() == entityDB.getLocalId();
            storeIdToLocalId(mergedEntity);
            return mergedEntity;
        }
        // With no local row the argument is returned unchanged and nothing is persisted.
        return entity;
    }

    @Override
    public List<Long> findAllIds() {
        final EntityManager entityMgr = getEntityMgr();
        CriteriaBuilder cb = entityMgr.getCriteriaBuilder();
        CriteriaQuery<Long> q = cb.createQuery(Long.class);
        Root<T> entity = q.from(getEntityClass());
        q.select(entity.get("id"));
        // Rows without a server id (0, or null, which the comparison never matches) are left out.
        q.where(cb.notEqual(entity.get("id"), 0L));
        return entityMgr.createQuery(q).getResultList();
    }

    @Override
    public List<Long> findAllLocalIdsWithoutId() {
        final EntityManager entityMgr = getEntityMgr();
        CriteriaBuilder cb = entityMgr.getCriteriaBuilder();
        CriteriaQuery<Long> q = cb.createQuery(Long.class);
        Root<T> entity = q.from(getEntityClass());
        q.select(entity.get("localId"));
        // The complement of findAllIds: localIds of rows whose id is null or 0.
        q.where(
                cb.or(
                        cb.isNull(entity.get("id")),
                        cb.equal(entity.get("id"), 0L)));
        return entityMgr.createQuery(q).getResultList();
    }

    /**
     * Returns the detached instance for the given attached entity, creating it if needed, and maps the
     * attached state onto it.
     *
     * Only one detached instance is kept per localId, so detaching the same entity twice returns the same instance
     * as long as it has not been garbage collected.
     */
    @Override
    public T detach(final T attachedEntity) {
        // The lock is the class object, shared by every DAO instance of every entity class, so
        // detach, getDetached and updateDetached calls are serialized across all of them.
        synchronized (FXDaoImpl.class) {
            if (attachedEntity == null) {
                return null;
            }
            long localId = attachedEntity.getLocalId();
            assert (localId != 0);
            WeakReference<T> detachedEntityReference = detachedEntities.get(localId);
            T detachedEntity = detachedEntityReference == null ? null : detachedEntityReference.get();
            // A new detached instance is made only when none exists for this localId or the old
            // one has been garbage collected.
            if (detachedEntity == null) {
                detachedEntity = createDetached(attachedEntity);
            }

            // Unlike getDetached, the attached state is mapped onto the detached instance on every
            // call, even when the instance already existed.
            detachTo(detachedEntity, attachedEntity);
            assert !getEntityMgr().contains(detachedEntity);

            return detachedEntity;
        }
    }

    /**
     * Returns the detached instance for the given attached entity. The attached state is only mapped onto it
     * when the detached instance has to be created.
     */
    @Override
    public T getDetached(final T attachedEntity) {
        synchronized (FXDaoImpl.class) {
            if (attachedEntity == null) {
                return null;
            }
            long localId = attachedEntity.getLocalId();
            assert (localId != 0);
            WeakReference<T> detachedEntityReference = detachedEntities.get(localId);
            T detachedEntity = detachedEntityReference == null ? null : detachedEntityReference.get();
            // An existing detached instance is returned as it is, so it can be behind the attached
            // state; detach or updateDetached refresh it.
            if (detachedEntity == null) {
                detachedEntity = createDetached(attachedEntity);
                detachTo(detachedEntity, attachedEntity);
                
            }
            assert !getEntityMgr().contains(detachedEntity);
            
            return detachedEntity;
        }
    }

    /**
     * Attach the target entity to the Application EntityManager and maps the detached state onto the attached entity.
     * If no attached entity exists, a new instance is created.
     */
    @Override
    public T attach(final T detachedEntity) {
        if (detachedEntity == null) {
            return null;
        }

        T attachedEntity = null;
        // Resolution order: a managed argument is used as is; otherwise the row is looked up by
        // localId and then by id; with localId 0 only the id is used; when nothing is found a new
        // instance is made.
        if (getEntityMgr().contains(detachedEntity)) {
            attachedEntity = detachedEntity;
        } else if (detachedEntity.getLocalId() != 0) {
            attachedEntity = findByLocalId(detachedEntity.getLocalId());
            Long detachedId = detachedEntity.getId();
            // Falls back to the id when the local row is gone. Example: localId 12 with no row but
            // id 900, so findById(900) is tried.
            if (attachedEntity == null && detachedId != null && detachedId != 0l) {
                attachedEntity = findById(detachedId);
            }
        } else if (detachedEntity.getId() != null) {
            attachedEntity = findById(detachedEntity.getId());
            // With no row for the id, the detached entity itself is kept as pending: its nested
            // entities are attached, it is registered in pendingById and the SyncScope, and it is
            // returned without any mapping.
            if (attachedEntity == null) {
                // assert that we are not dealing with an object created by detached
                assert detachedEntities.get(detachedEntity.getId()) == null || detachedEntities.get(detachedEntity.getId()).get() != detachedEntity;
                attachNested(detachedEntity, detachedEntity);
                putPending(detachedEntity);
                return detachedEntity;
            }
        }
        // Reached when no managed entity matched, for example localId 0 and a null id; the new
        // instance has the detached entity's runtime class.
        if (attachedEntity == null) {
            try {
                //create a new entity, based on the detached object's type
                attachedEntity = getNewInstance(detachedEntity);
            } catch (InstantiationException | IllegalAccessException ex) {
                throw new RuntimeException(ex);
            }
        } else {
            assert getEntityMgr().contains(attachedEntity);
        }
        assert attachedEntity != null;
        // attachTo checks the ids and maps the detached state onto the managed or new entity.
        attachTo(attachedEntity, detachedEntity);

        return attachedEntity;
    }

    /**
     * Returns the attached entity for the given detached entity. The detached state is only mapped onto it
     * when a new attached instance has to be created.
     */
    @Override
    public T getAttached(final T detachedEntity) {
        if (detachedEntity == null) {
            return null;
        }

        T attachedEntity = null;
        // Same resolution order as attach, but an existing attached entity is returned without
        // mapping the detached state onto it.
        if (getEntityMgr().contains(detachedEntity)) {
            attachedEntity = detachedEntity;
        } else if (detachedEntity.getLocalId() != 0) {
            attachedEntity = findByLocalId(detachedEntity.getLocalId());
            Long detachedId = detachedEntity.getId();
            if (attachedEntity == null && detachedId != null && detachedId != 0l) {
                attachedEntity = findById(detachedId);
            }
        } else if (detachedEntity.getId() != null) {
            attachedEntity = findById(detachedEntity.getId());
            if (attachedEntity == null) {
                assert detachedEntities.get(detachedEntity.getId()) == null || detachedEntities.get(detachedEntity.getId()).get() != detachedEntity;
                //no entity found for this id: keep the detached entity itself as pending
                attachNested(detachedEntity, detachedEntity);
                putPending(detachedEntity);
                return detachedEntity;
            }
        }
        if (attachedEntity == null) {
            try {
                //create a new entity, based on the detached object's type
                attachedEntity = getNewInstance(detachedEntity);
            } catch (InstantiationException | IllegalAccessException ex) {
                throw new RuntimeException(ex);
            }
            // Only a freshly created instance receives the detached state.
            attachTo(attachedEntity, detachedEntity);
        } else {
            assert getEntityMgr().contains(attachedEntity);
        }
        assert attachedEntity != null;

        return attachedEntity;
    }

    @Override
    public Index localIndex() {
        return localIndex(getEntityMgr(), getEntityClass());

    }

    /**
     * Updates the existing detached instance of the given attached entity with its current state.
     *
     * @return the detached entity, or null if no detached instance exists for the attached entity
     */
    @Override
    public T updateDetached(final T attachedEntity) {
        synchronized (FXDaoImpl.class) {
            if (attachedEntity == null) {
                return null;
            }

            long localId = attachedEntity.getLocalId();
            assert (localId != 0);
            WeakReference<T> detachedEntityReference = detachedEntities.get(localId);
            T detachedEntity = detachedEntityReference == null ? null : detachedEntityReference.get();
            // Unlike detach, no detached instance is created here; with none alive the call
            // returns null.
            if (detachedEntity == null) {
                return null;
            }

            detachTo(detachedEntity, attachedEntity);
            assert !getEntityMgr().contains(detachedEntity);

            return detachedEntity;
        }
    }

    /**
     * Returns the current version (which is the only version without a revision) of the given entity.
     * Returns null if no current version is found.
     * Note: if an entity is not revisionable or has no revision, the entity itself is returned.
     */
    @Override
    public T findCurrent(final T entity) {
        // The argument must be managed; a detached entity is rejected with
        // IllegalArgumentException.
        if (!getEntityMgr().contains(entity)){
            throw new IllegalArgumentException("Entity must be attached");
        }

        // Only revisionable entities that already carry a revision are looked up again; the
        // current version is the row with a null revision and the same origId.
        if (entity instanceof FXRevisionableEntity && ((FXRevisionableEntity) entity).getRevision() != null) {
            EntityManager entityMgr = getEntityMgr();
            CriteriaBuilder cb = entityMgr.getCriteriaBuilder();
            CriteriaQuery<T> q = cb.createQuery(entityClass);
            Root<T> revisionableEntity = q.from(entityClass);
            final Predicate equalOrigId;
            // The server origId is preferred; the localOrigId is used while no server origId has
            // been assigned.
            if (((FXRevisionableEntity) entity).getOrigId() != null) {
                equalOrigId = cb.equal(revisionableEntity.get("origId"), ((FXRevisionableEntity) entity).getOrigId());
            } else {
                equalOrigId = cb.equal(revisionableEntity.get("localOrigId"), ((FXRevisionableEntity) entity).getLocalOrigId());
            }
            q.where(cb.and(cb.isNull(revisionableEntity.get("revision")), equalOrigId));
            // Should several rows with a null revision share the origId, the one with the highest
            // localId is returned.
            q.orderBy(cb.desc(revisionableEntity.get("localId")));

            List<T> results = entityMgr.createQuery(q).setMaxResults(1).getResultList();
            return results.isEmpty() ? null : readFilestorable(() -> results.get(0));
        } else {
            return entity;
        }
    }

    /**
     * Only checks whether the entity itself is contained in the entity manager.
     */
    @Override
    public boolean isContainedNested(final T entity) {
        // Nested entities are not checked, despite what the method name suggests.
        return getEntityMgr().contains(entity);
    }

    @Override
    public <S> S singleOrNoResult(final TypedQuery<S> query) {
        // Returns the first row, or null when there is none; any further rows are ignored.
        return CollectionUtils.isNotEmpty(query.getResultList()) ? query.getResultList().get(0) : null;
    }

    @Override
    public void storeIdToLocalId(T entity) {
        // Both asserts only run with assertions enabled; the entity is also registered in the
        // SyncScope.
        assert entity.getId() != null;
        assert entity.getLocalId() != 0;
        putLocalId(entity.getId(), entity.getLocalId());
        SyncScope.register(entity);
    }

    @Override
    public boolean existsId(Long id) {
        if (id == null || id == 0) {
            throw new IllegalArgumentException("Illegal ID value: " + id);
        }

        // A cache hit counts as existing without checking the database row, unlike findById.
        final Long localId = getLocalId(id);
        if (localId != null) {
            return true;
        }
        // SyncScope and pending entities are not consulted here; a found row is recorded in the
        // cache.
        final T result = internalFindById(id);
        return result != null;
    }

    @Override
    public Set<Long> existingIds(Set<Long> ids) {
        Set<Long> existingIds = new HashSet<>();
        List<Long> idsToQuery = new ArrayList<>();
        // A null or 0 id throws IllegalArgumentException as soon as it is reached, and nothing is
        // returned.
        for (final Long id : ids) {
            if (id == null || id == 0) {
                throw new IllegalArgumentException("Illegal ID value: " + id);
            }
            final Long localId = getLocalId(id);
            if (localId != null) {
                existingIds.add(id);
            } else {
                idsToQuery.add(id);
            }
        }
        // Only ids that missed the cache are queried. Example: for {3, 8} where 3 is cached and 8
        // is not, 3 is added directly and 8 is added only if findByIds returns a row for it.
        List<T> queryResult = findByIds(idsToQuery);   // Database query for multiple id's
        queryResult.forEach((result) -> {
            existingIds.add(result.getId());
        });
        return existingIds;
    }

    /**
     * For each entity in the tree of the given detached entity, the previous revisions are updated.
     */
    @Override
    public void updatePreviousRevisions(final T entity) {
        // The visitor throws IllegalArgumentException on any managed entity in the tree, so this
        // must be called with detached entities.
        entity.acceptNested(updatePreviousRevisionsVisitor);
    }

    /************** Protected methods ************************************/
    protected <V> V writeFilestorable(final T object, Callable<V> action) {
        // Persist, merge, remove and the reads by id or localId hand their EntityManager action to
        // the Filestore from the injector through these three wrappers.
        return getFilestore().writeFilestoreable(object, action);
    }

    protected <V> V readFilestorable(Callable<V> action) {
        return getFilestore().readFilestoreable(action);
    }

    protected void removeFilestorable(final T object, Runnable action) {
        getFilestore().removeFilestoreable(object, action);
    }

    protected T syncTransient(final T entity, final T entityDB) {
        // Update transient fields
        if (entity != entityDB) {
            entityDB.mapTransient(entity);
        }
        syncNested(entity);

        return entityDB;
    }

    protected boolean hasChanged(final T entity, final T entityDB) {
        // accept dispatches to the visit method matching the entity's type; true means the
        // incoming entity differs from the database one.
        final HasChangedVisitor visitor = new HasChangedVisitor(entityDB);

        return entity.accept(visitor);
    }

    protected boolean hasSameContents(final T entity, final T entityDB) {
        // Hook for subclasses; returning false forces sync to rewrite the row even when
        // HasChangedVisitor sees no change.
        return true;
    }

    protected static boolean haveSameIds(final Collection<? extends FXAbstractEntity> entities, final Collection<? extends FXAbstractEntity> entitiesDB) {
        // Compares the collections as sets of ids once their sizes match, so order and duplicates
        // do not count. Example: ids [1, 1, 2] against [1, 2, 2] both give {1, 2} and return true;
        // null ids count as one value.
        if (entities.size() != entitiesDB.size()) {
            return false;
        }
        final Set<Long> ids = new HashSet<>();
        entities.forEach(e -> {
            ids.add(e.getId());
        });
        final Set<Long> idsDB = new HashSet<>();
        entitiesDB.forEach(e -> {
            idsDB.add(e.getId());
        });
        return ids.equals(idsDB);
    }

    /**
     * Syncs the nested data with the database; empty by default.
     */
    protected void syncNested(final T entity) {
        // Called from syncTransient, so it runs on both the changed and the unchanged paths of
        // sync.
        assert (entity != null);
    }

    /**
     * Syncs the nested data with the database without saving changes; returns null if syncing is not possible.
     * By default, the entity itself is returned.
     */
    protected T syncUnchangedNested(final T entity) {
        assert (entity != null);

        return entity;
    }

    /**
     * Attaches containers referenced by the entity before it is persisted; empty by default.
     */
    protected void attachContainers(final T entity) {
        // Called only on the new-entity path of sync, before attachNested and persist.
        assert (entity != null);
    }

    protected void syncServerGeneratedNested(final T entity) {
        // Called with the incoming entity after its server fields were mapped onto the database
        // entity and before the merge.
        assert (entity != null);
    }

    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        // Called from detachTo with the unproxied attached entity.
        assert (attachedEntity != null);
        assert (detachedEntity != null);

    }

    protected void attachNested(final T attachedEntity, final T detachedEntity) {
        // Called from sync, from attachTo, and with the same object as both arguments when a
        // pending entity is kept or a new entity is persisted.
        assert (attachedEntity != null);
        assert (detachedEntity != null);
    }

    protected <S> S singleOrNoResult(final Query query) {
        // Untyped variant of singleOrNoResult; the unchecked cast to S means a wrong result type
        // only fails where the caller uses the value.
        return (S) (CollectionUtils.isNotEmpty(query.getResultList()) ? query.getResultList().get(0) : null);
    }

    protected Long getLocalId(final Long id) {
        // A miss runs the mapping function, which returns null, so null comes back and no entry is
        // stored.
        return idToLocalIdCache.get(id, key -> null);
    }

    protected void putLocalId(final Long id, final Long localId) {
        // A null localId means removal, which is how findById drops a mapping that no longer
        // matches its row.
        if (localId == null) {
            this.idToLocalIdCache.invalidate(id);
        } else {
            this.idToLocalIdCache.put(id, localId);
        }
    }

    /************** Private methods ************************************/
    /**
     * Queries the database by ID and stores the id to localId mapping of the found entity.
     * Returns null if no entity is found.
     */
    private T internalFindById(final Long id) {
        // Needs a named query called SimpleName.findById with an id parameter for each entity
        // class.
        Query query = getEntityMgr().createNamedQuery(getEntityClass().getSimpleName() + ".findById");
        query.setParameter("id", id);
        T result = singleOrNoResult(query);
        if (result != null) {
           storeIdToLocalId(result);
        }
        return result;
    }

    private T createDetached(final T attachedEntity) {
        // Only called from inside the synchronized blocks of detach and getDetached; the caller
        // maps the attached state onto the new instance.
        try {
            long localId = attachedEntity.getLocalId();
            assert (localId != 0);
            T detachedEntity = getNewInstance(attachedEntity);
            // Overwrites any entry whose referent has already been collected.
            detachedEntities.put(localId, new WeakReference(detachedEntity));
            return detachedEntity;
        } catch (InstantiationException | IllegalAccessException ex) {
            throw new RuntimeException(ex);
        }
    }

    private void detachTo(final T detachedEntity, final T attachedEntity) {
        // Unproxying first lets map read the real state, and detachNested receives the real
        // instance too.
        final T attached = attachedEntity instanceof HibernateProxy ? (T) Hibernate.unproxy(attachedEntity) : attachedEntity;
        if (attached != detachedEntity) {
            // The localId and, for revisionable classes, the localOrigId are copied explicitly
            // before the general map call.
            detachedEntity.setLocalId(attached.getLocalId());
            if (FXRevisionableEntity.class.isAssignableFrom(getEntityClass())) {
                ((FXRevisionableEntity) detachedEntity).setLocalOrigId(((FXRevisionableEntity) attached).getLocalOrigId());
            }
            detachedEntity.map(attached);
        }
        detachNested(attached, detachedEntity);
    }

    private void attachTo(final T attachedEntity, final T detachedEntity) {
        if (attachedEntity != detachedEntity) {
            // For revisionable classes the localOrigId is carried over from the detached entity
            // first.
            if (FXRevisionableEntity.class.isAssignableFrom(getEntityClass())) {
                ((FXRevisionableEntity) attachedEntity).setLocalOrigId(((FXRevisionableEntity) detachedEntity).getLocalOrigId());
            }
            // A managed entity with a null id may receive one, but a different id fails with
            // IllegalStateException before anything is mapped.
            Validate.validState(attachedEntity.getId() == null || attachedEntity.getId().equals(detachedEntity.getId()), "Illegal id update from %s to %s", attachedEntity, detachedEntity);
            attachedEntity.map(detachedEntity);
        }
        attachNested(attachedEntity, detachedEntity);
    }

    private <S extends FXRevisionableEntity> S getPreviousRevision(final S entity) {
        // Loads the row with the same localId by the entity's real class; a row that already
        // carries a revision is not the current one, so null is returned with a warning. A missing
        // row also gives null.
        final S entityDB = (S) getEntityMgr().find(Hibernate.getClass(entity), entity.getLocalId());
        if (entityDB != null && entityDB.getRevision() != null) {
            LOG.warning("Entity %s with localId %s is not the last revision, but revision %s: returning null instead.".formatted(Hibernate.getClass(entity).getName(), entity.getLocalId(), entityDB.getRevision()));
            return null;
        }
        return entityDB;
    }

    private FXRevisionableEntity updateRevision(FXRevisionableEntity revisionableEntity) {
        final long localId = revisionableEntity.getLocalId();
        // Both checks throw IllegalArgumentException: the entity must have a local row and be
        // managed.
        if (localId == 0) {
            throw new IllegalArgumentException("Can only update revision of existing entities");
        }
        if (!getEntityMgr().contains(revisionableEntity)) {
            throw new IllegalArgumentException("Can only update revision of attached entities");
        }
        if (revisionableEntity.getRevision() == null) {
            // Numbers the row one past the highest revision for its origId. Example: rows with
            // revisions 1 and 2 give 3; if the only revision is -1, or all revisions are null so
            // MAX returns null, the row gets 1.
            Integer revision = getMaxRevision(revisionableEntity);
            revisionableEntity.setRevision(revision == null || revision.equals(-1) ? 1 : revision + 1);
            revisionableEntity = getEntityMgr().merge(revisionableEntity);

            // The DAO of the entity's real class updates its detached copy so the client sees the
            // same revision; getDetached creates that copy if none is alive.
            final FXDao<FXRevisionableEntity> dao = (FXDao) injector.getInstance(FXDomainUtils.getFXDao(Hibernate.getClass(revisionableEntity)));
            dao.getDetached(revisionableEntity).setRevision(revisionableEntity.getRevision());
        }
        // Holds for a revision set just above and assumes that an existing revision is already at
        // least 1.
        assert (revisionableEntity.getRevision() >= 1);
        return revisionableEntity;
    }

    /**
     * MAX ignores null revisions, so the current row with a null revision does not count; the
     * criteria are the same as in findCurrent.
     */
    private Integer getMaxRevision(final FXRevisionableEntity entity) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<Integer> q = cb.createQuery(Integer.class);
        Root<FXRevisionableEntity> revisionableEntity = q.from((Class<FXRevisionableEntity>) Hibernate.getClass(entity));
        final Predicate equalOrigId;
        if (entity.getOrigId() != null) {
            equalOrigId = cb.equal(revisionableEntity.get("origId"), entity.getOrigId());
        } else {
            equalOrigId = cb.equal(revisionableEntity.get("localOrigId"), entity.getLocalOrigId());
        }
        q.where(equalOrigId);
        q.select(cb.max(revisionableEntity.get("revision")));
        return getEntityMgr().createQuery(q).getSingleResult();
    }

    private T getNewInstance(final T entity) throws IllegalAccessException, InstantiationException {
        // Uses the real class behind a proxy; a class that is not a subclass of the DAO's entity
        // class fails with ClassCastException from asSubclass.
        Class<?> entityClass = entity instanceof HibernateProxy ? Hibernate.getClass(entity) : entity.getClass();
        if (!entityClass.equals(getEntityClass())) {
            //the actual item could be a subclass of the one linked to this DAO
            return (T) entityClass.asSubclass(getEntityClass()).newInstance();
        } else {
            return getEntityClass().newInstance();
        }
    }

    /************* Inner classes *****************************************/
    static class HasChangedVisitor extends Visitor<Boolean> {

        /**
         * The database version compared with the entity passed to accept.
         */
        private final FXAbstractEntity dbObject;

        public HasChangedVisitor(final FXAbstractEntity dbObject) {
            this.dbObject = dbObject;
        }

        public FXAbstractEntity getDbObject() {
            return dbObject;
        }

        @Override
        public Boolean visitAbstractEntity(final IAbstractEntity entity) {
            IAbstractEntity entityDB = (IAbstractEntity) getDbObject();
            Date lastModificationDateDB = entityDB.getLastModificationDate();
            Date lastModificationDate = entity.getLastModificationDate();
            // Both dates null gives false; only one of them null gives true; otherwise compareTo
            // decides. Example: both at the same instant gives false, so the row counts as
            // unchanged.
            return lastModificationDateDB == null ? lastModificationDate != null : lastModificationDate == null || lastModificationDateDB.compareTo(lastModificationDate) != 0;
        }

        @Override
        public Boolean visitRevisionableEntity(final IRevisionableEntity entity) {
            IRevisionableEntity entityDB = (IRevisionableEntity) getDbObject();
            Integer revisionDB = entityDB.getRevision();
            Integer revision = entity.getRevision();
            // A differing revision, with null only equal to null, marks a change before the
            // inherited checks are consulted.
            return (revisionDB == null ? revision != null : !revisionDB.equals(revision)) || super.visitRevisionableEntity(entity);
        }

        @Override
        public Boolean visitUserConfiguration(final IUserConfiguration entity) {
            IUserConfiguration entityDB = (IUserConfiguration) getDbObject();
            // Each licence and configuration value is compared with its database value; any single
            // difference marks the entity as changed.
            return entity.getMaxNbUsers() != entityDB.getMaxNbUsers()
                    || !Objects.equals(entity.getStubbing(), entityDB.getStubbing())
                    || entity.getMaxNbMobileLicenses() != entityDB.getMaxNbMobileLicenses()
                    || entity.getMaxNbTarifPlusLicenses() != entityDB.getMaxNbTarifPlusLicenses()
                    || entity.getMaxNbTheramidLicenses() != entityDB.getMaxNbTheramidLicenses()
                    || entity.getLicenseType() != entityDB.getLicenseType()
                    || super.visitUserConfiguration(entity);
        }

        @Override
        public Boolean visitPatientRecordItem(final IPatientRecordItem entity) {
            FXPatientRecordItem fxEntity = (FXPatientRecordItem) entity;
            FXPatientRecordItem entityDB = (FXPatientRecordItem) getDbObject();
            // An item moved to another patient, compared by the patient's localId, counts as
            // changed.
            return fxEntity.getPatient().getLocalId() != entityDB.getPatient().getLocalId() || super.visitPatientRecordItem(fxEntity);
        }

        @Override
        public Boolean visitHealthInsurance(final IHealthInsurance entity) {
            FXHealthInsurance fxEntity = (FXHealthInsurance) entity;
            FXHealthInsurance entityDB = (FXHealthInsurance) getDbObject();
            return fxEntity.getPatient().getLocalId() != entityDB.getPatient().getLocalId() || super.visitHealthInsurance(fxEntity);
        }

        @Override
        public Boolean visitInsuranceCurrentData(final IInsuranceCurrentData entity) {
            FXInsuranceCurrentData fxEntity = (FXInsuranceCurrentData) entity;
            FXInsuranceCurrentData entityDB = (FXInsuranceCurrentData) getDbObject();
            return fxEntity.getPatient().getLocalId() != entityDB.getPatient().getLocalId() || super.visitInsuranceCurrentData(fxEntity);
        }

        @Override
        public Boolean visitImportExportEntry(final IImportExportEntry entity) {
            FXImportExportEntry fxEntity = (FXImportExportEntry) entity;
            FXImportExportEntry entityDB = (FXImportExportEntry) getDbObject();
            return fxEntity.getPatient().getLocalId() != entityDB.getPatient().getLocalId() || super.visitImportExportEntry(fxEntity);
        }
        
        @Override
        public Boolean visitPatient(final IPatient patient) {
            final FXPatient fxEntity = (FXPatient) patient;
            final FXPatient entityDB = (FXPatient) getDbObject();
            // A database patient without a resourceId always counts as changed, whatever the
            // incoming entity holds, so sync merges into it.
            return entityDB.getResourceId() == null || super.visitPatient(fxEntity);
        }

        @Override
        public Boolean visitUser(final IUser user) {
            final FXUser fxEntity = (FXUser) user;
            final FXUser entityDB = (FXUser) getDbObject();
            // Same rule as for patients: a database user without a resourceId is always treated as
            // changed.
            return entityDB.getResourceId() == null || super.visitUser(fxEntity);
        }

    }

    /**
     * For new revisions of existing items, marks the current (revision null) database rows with the same origId
     * with revision -1 before the new revision is persisted.
     */
    class UpdateRevisionsVisitor extends Visitor<IAbstractEntity> {

        @Override
        public IAbstractEntity visitAbstractEntity(final IAbstractEntity abstractEntity) {
            // Entity types with no revision handling pass through unchanged.
            return abstractEntity;
        }

        @Override
        public IAbstractEntity visitSubContactItem(final ISubContactItem subContactItem) {
            // These three types use native SQL on their tables; only new rows (localId 0) with an
            // origId and a null revision make older current rows with that origId get revision -1.
            if (subContactItem.getLocalId() == 0 && subContactItem.getOrigId() != null && subContactItem.getRevision() == null) {
                getEntityMgr()
                        .createNativeQuery("UPDATE SubContactItem SET revision = -1 WHERE revision is NULL and origid = :origId")
                        .setParameter("origId", subContactItem.getOrigId())
                        .executeUpdate();
            }
            return subContactItem;
        }

        @Override
        public IAbstractEntity visitHealthApproach(final IHealthApproach healthApproach) {
            if (healthApproach.getLocalId() == 0 && healthApproach.getOrigId() != null && healthApproach.getRevision() == null) {
                getEntityMgr()
                        .createNativeQuery("UPDATE HealthApproach SET revision = -1 WHERE revision is NULL and origid = :origId")
                        .setParameter("origId", healthApproach.getOrigId())
                        .executeUpdate();
            }
            return healthApproach;
        }

        @Override
        public IAbstractEntity visitResultEntry(final IResultEntry resultEntry) {
            if (resultEntry.getLocalId() == 0 && resultEntry.getOrigId() != null && resultEntry.getRevision() == null) {
                getEntityMgr()
                        .createNativeQuery("UPDATE ResultEntry SET revision = -1 WHERE revision is NULL and origid = :origId")
                        .setParameter("origId", resultEntry.getOrigId())
                        .executeUpdate();
            }
            return resultEntry;
        }

        @Override
        public IAbstractEntity visitRevisionableEntity(final IRevisionableEntity revisionableEntity) {
            // Generic case in JPQL, using the runtime class's simple name as the entity name; the
            // same three conditions apply as for the native variants.
            if (revisionableEntity.getLocalId() == 0 && revisionableEntity.getOrigId() != null && revisionableEntity.getRevision() == null) {
                StringBuilder updateQuery = new StringBuilder();
                updateQuery
                        .append("UPDATE ")
                        .append(revisionableEntity.getClass().getSimpleName())
                        .append(" SET revision = -1 ")
                        .append("WHERE revision IS NULL AND origId = :")
                        .append("origId");

                getEntityMgr().createQuery(updateQuery.toString())
                        .setParameter("origId", revisionableEntity.getOrigId())
                        .executeUpdate();
            }

            return revisionableEntity;
        }

    }

    /**
     * Walks a detached tree and gives the current database row behind each revisionable node the
     * next revision number via updateRevision.
     */
    class UpdatePreviousRevisionsVisitor extends Visitor<Object> {

        @Override
        public Object visitAbstractEntity(final IAbstractEntity abstractEntity) {
            FXAbstractEntity fxAbstractEntity = (FXAbstractEntity) abstractEntity;
            // A managed node throws, because the nested entities it changed would not be taken
            // into account.
            if(getEntityMgr().contains(fxAbstractEntity)){
                throw new IllegalArgumentException("Update previous revisions should not be performed on attached entities, because this will not take changed nested entities into account");
            } else if (fxAbstractEntity.getLocalId() == 0) {
                return null; //no need to further process this tree
            }
            return fxAbstractEntity;
        }

        //The FXRevisionableEntity should be detached
        @Override
        public Object visitRevisionableEntity(final IRevisionableEntity revisionableEntity) {
            // Reuses visitAbstractEntity, so a managed node throws and a node with localId 0
            // yields null and is skipped.
            FXRevisionableEntity fxRevisionableEntity  = (FXRevisionableEntity) visitAbstractEntity(revisionableEntity);
            if (fxRevisionableEntity != null) {
                FXRevisionableEntity previousRevision = getPreviousRevision(fxRevisionableEntity);
                // A missing row or one that is already a revision leaves nothing to renumber.
                if (previousRevision != null) {
                    return updateRevision(previousRevision);
                }
            }
            return null;
        }

        //The FXOutdateableEntity should be detached
        @Override
        public Object visitOutdateableEntity(final IOutdateableEntity outdateableEntity) {
            FXOutdateableEntity fxOutdateableEntity = (FXOutdateableEntity) visitAbstractEntity(outdateableEntity);
            if (fxOutdateableEntity != null) {
                FXOutdateableEntity previousRevision = getPreviousRevision(fxOutdateableEntity);
                if (previousRevision != null) {
                    // An outdated item, one with an outdater set, is rejected with
                    // IllegalArgumentException before any revision is assigned.
                    if (previousRevision.getOutdater() != null) {
                        throw new IllegalArgumentException("Cannot update revision of an outdated item.");
                    }
                    return updateRevision(previousRevision);
                }
            }
            return null;
        }


    }
}
