/*
 * Base class for the client-side data access objects: every persistence operation, such as lookups
 * by server id or local id, persist, merge, sync, attach and detach and id queries, is forwarded
 * unchanged to the FX-layer DAO given at construction. Subclasses add typed queries on top,
 * reaching the entity manager and entity class through the getters here, so they work against
 * whatever that DAO exposes. The shared context is kept for subclasses; no method here reads it.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.AbstractEntityDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.filestore.Filestore;
import be.seldetor.emr.common.dto.Index;
import be.seldetor.emr.dto.javafx.FXAbstractEntity;
import be.seldetor.emr.dto.javafx.dao.FXAbstractEntityDao;

import jakarta.inject.Inject;
import jakarta.persistence.EntityManager;
import jakarta.persistence.EntityTransaction;
import jakarta.persistence.TypedQuery;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Abstract implementation of the data access object.
 *
 * @param <T> the type of object
 */
public abstract class AbstractEntityDaoImpl<T extends FXAbstractEntity> implements AbstractEntityDao<T> {

    /**
     * Target of every forwarded call; each method of the interface hands its arguments to this DAO
     * and returns its result untouched, so all behaviour on null, missing or duplicate input is
     * that DAO's.
     */
    protected final FXAbstractEntityDao<T> fxDao;

    /**
     * Held only for subclasses; nothing in this class reads it.
     */
    protected final Context context;

    /**
     * Both collaborators come from the injector and are fixed for the object's lifetime, so one
     * instance always talks to the same underlying DAO and entity manager.
     */
    @Inject
    public AbstractEntityDaoImpl(final FXAbstractEntityDao<T> fxDao, final Context context) {
        this.fxDao = fxDao;
        this.context = context;
    }

    @Override
    public Class<T> getEntityClass() {
        return fxDao.getEntityClass();
    }

    @Override
    public void setEntityClass(final Class<T> entityClass) {
        fxDao.setEntityClass(entityClass);
    }

    @Override
    public EntityManager getEntityMgr() {
        return fxDao.getEntityMgr();
    }

    @Override
    public Filestore getFilestore() {
        return fxDao.getFilestore();
    }

    @Override
    public T findById(final Long id) {
        return fxDao.findById(id);
    }

    @Override
    public List<T> findByIds(final Collection<Long> ids) {
        return fxDao.findByIds(ids);
    }

    @Override
    public T findByLocalId(final Long id) {
        return fxDao.findByLocalId(id);
    }

    @Override
    public List<T> findByLocalIds(final Collection<Long> ids) {
        return fxDao.findByLocalIds(ids);
    }

    @Override
    public T persist(final T entity) {
        return fxDao.persist(entity);
    }

    @Override
    public T merge(final T entity) {
        return fxDao.merge(entity);
    }

    @Override
    public void remove(final T entity) {
        fxDao.remove(entity);
    }

    @Override
    public void refresh(final T entity) {
        fxDao.refresh(entity);
    }

    @Override
    public EntityTransaction getTransaction() {
        return fxDao.getTransaction();
    }

    @Override
    public T sync(final T entity) {
        return fxDao.sync(entity);
    }

    @Override
    public T syncUnchanged(final T entity) {
        return fxDao.syncUnchanged(entity);
    }

    @Override
    public T syncServerGenerated(T entity) {
        return fxDao.syncServerGenerated(entity);
    }

    @Override
    public List<Long> findAllIds() {
        return fxDao.findAllIds();
    }

    @Override
    public List<Long> findAllLocalIdsWithoutId() {
        return fxDao.findAllLocalIdsWithoutId();
    }

    @Override
    public T detach(final T entity) {
        return fxDao.detach(entity);
    }

    /**
     * The result comes entirely from the delegate; this class adds no copying or state of its own
     * around attached and detached forms.
     */
    @Override
    public T getDetached(T attachedEntity) {
        return fxDao.getDetached(attachedEntity);
    }

    @Override
    public T attach(final T entity) {
        return fxDao.attach(entity);
    }

    @Override
    public T getAttached(T detachedEntity) {
        return fxDao.getAttached(detachedEntity);
    }

    @Override
    public Index localIndex() {
        return fxDao.localIndex();
    }

    @Override
    public T updateDetached(T attachedEntity) {
        return fxDao.updateDetached(attachedEntity);
    }

    @Override
    public T findCurrent(final T entity) {
        return fxDao.findCurrent(entity);
    }

    @Override
    public boolean isContainedNested(T entity) {
        return fxDao.isContainedNested(entity);
    }

    /**
     * Generic over the query's result type rather than T, so subclasses can pass queries that
     * select scalars or other entities through the same helper.
     */
    @Override
    public <S> S singleOrNoResult(final TypedQuery<S> query) {
        return fxDao.singleOrNoResult(query);
    }

    @Override
    public void storeIdToLocalId(T entity) {
        fxDao.storeIdToLocalId(entity);
    }

    @Override
    public boolean existsId(Long id) {
        return fxDao.existsId(id);
    }

    @Override
    public Set<Long> existingIds(Set<Long> ids) {
        return fxDao.existingIds(ids);
    }

    @Override
    public void updatePreviousRevisions(T entity) {
        fxDao.updatePreviousRevisions(entity);
    }

    /**
     * Wraps a read in the filestore's readFilestoreable, fetching the filestore from the delegate
     * on each call rather than caching it, so a changed filestore is picked up.
     */
    protected <V> V readFilestorable(final Callable<V> action) {
        return getFilestore().readFilestoreable(action);
    }
}
