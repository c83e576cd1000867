/*
 * Reads the tenant configuration by selecting every row of the configured entity class and passing
 * the query to singleOrNoResult. Two constructors let a subclass choose a more specific
 * configuration class while injection uses FXTenantConfiguration itself.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.TenantConfigurationDao;
import be.seldetor.emr.dto.javafx.FXTenantConfiguration;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;
import be.seldetor.emr.dto.javafx.dao.impl.FXVersionableEntityDaoImpl;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;

/**
 * Singleton, so one instance is shared across the injector.
 */
@Singleton
public class TenantConfigurationDaoImpl<T extends FXTenantConfiguration>
        extends FXVersionableEntityDaoImpl<T>
        implements TenantConfigurationDao<T> {

    /**
     * Kept for subclasses; find() does not use it.
     */
    protected final FXUserDao<FXUser> fxUserDao;

    /**
     * For subclasses that pass their own entity class, which sets the class queried by find().
     */
    public TenantConfigurationDaoImpl(final Injector injector,
                                      final Class<T> entityClass,
                                      final FXUserDao<FXUser> fxUserDao) {
        super(injector, entityClass);
        this.fxUserDao = fxUserDao;
    }

    @Inject
    public TenantConfigurationDaoImpl(final Injector injector,
                                      final FXUserDao<FXUser> fxUserDao) {
        // The unchecked cast lets the injected constructor reuse the general one.
        this(injector, (Class<T>) FXTenantConfiguration.class, fxUserDao);
    }

    /**
     * The query has no WHERE clause, so the result is decided by singleOrNoResult on all
     * configuration rows.
     */
    @Override
    public FXTenantConfiguration find() {
        final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<T> q = cb.createQuery(getEntityClass());
        // from() only declares the root; with no select call, the root entity is what gets
        // selected.
        q.from(getEntityClass());
        return this.singleOrNoResult(getEntityMgr().createQuery(q));
    }
}
