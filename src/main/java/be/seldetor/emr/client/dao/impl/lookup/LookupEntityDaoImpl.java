/*
 * Generic base for the lookup DAOs: subclasses pass in their entity class, and every query runs on
 * the EntityManager bound in Guice under the Lookup qualifier.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.LookupEntityDao;
import be.seldetor.emr.client.di.Lookup;
import be.seldetor.emr.common.lookup.LookupEntity;

import com.google.inject.Injector;
import com.google.inject.Key;

import jakarta.persistence.EntityManager;
import jakarta.persistence.TypedQuery;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public abstract class LookupEntityDaoImpl<T extends LookupEntity> implements LookupEntityDao<T> {

    protected static final String ID = "id";

    protected final Injector injector;
    protected final Class<T> entityClass;

    public LookupEntityDaoImpl(final Injector injector, final Class<T> entityClass) {
        this.injector = injector;
        this.entityClass = entityClass;
    }

    /**
     * Asks the injector for that EntityManager on every call instead of holding one, so each query
     * uses whatever instance the binding supplies at that moment.
     */
    @Override
    public EntityManager getEntityMgr() {
        return injector.getInstance(Key.get(EntityManager.class, Lookup.class));
    }

    @Override
    public Class<T> getEntityClass() {
        return entityClass;
    }

    @Override
    public T findById(final Long id) {
        return getEntityMgr().find(entityClass, id);
    }

    /**
     * Selects every row of entityClass, unordered, with no joins or fetches;
     * LibraryDocumentDaoImpl overrides it.
     */
    @Override
    public List<T> findAll() {
        EntityManager entityMgr = getEntityMgr();
        CriteriaBuilder cb = entityMgr.getCriteriaBuilder();

        CriteriaQuery<T> q = cb.createQuery(entityClass);
        q.from(entityClass);

        return entityMgr.createQuery(q).getResultList();
    }

    /**
     * Returns the first result, or null when the result is empty; more than one row is not treated
     * as an error.
     */
    @Override
    public T singleOrNoResult(final TypedQuery<T> query) {
        return CollectionUtils.isNotEmpty(query.getResultList()) ? query.getResultList().get(0) : null;
    }

}
