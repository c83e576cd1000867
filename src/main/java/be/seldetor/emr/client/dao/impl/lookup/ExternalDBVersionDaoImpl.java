/*
 * Finds the version row flagged as current for an external database type. One method each serves
 * BCFI and SAM2ID, and both share a single criteria query helper. Lookup by id is not offered.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.ExternalDBVersionDao;
import be.seldetor.emr.common.lookup.ExternalDBType;
import be.seldetor.emr.common.lookup.ExternalDBVersion;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.persistence.EntityManager;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Root;

import java.util.List;

public class ExternalDBVersionDaoImpl extends LookupEntityDaoImpl<ExternalDBVersion> implements ExternalDBVersionDao {

    @Inject
    public ExternalDBVersionDaoImpl(final Injector injector) {
        super(injector, ExternalDBVersion.class);
    }

    @Override
    public ExternalDBVersion findCurrentBCFIVersion() {
        return getExternalDBVersion(ExternalDBType.BCFI);
    }

    @Override
    public ExternalDBVersion findCurrentSAM2Version() {
        return getExternalDBVersion(ExternalDBType.SAM2ID);
    }

    @Override
    public ExternalDBVersion findById(final Long id) {
        throw new UnsupportedOperationException();
    }

    /**
     * Filters on current = true and on the given type; entityClass is the class handed to the base
     * constructor.
     */
    private ExternalDBVersion getExternalDBVersion(final ExternalDBType dbType) {
        final EntityManager entityMgr = getEntityMgr();
        final CriteriaBuilder cb = entityMgr.getCriteriaBuilder();
        final CriteriaQuery<ExternalDBVersion> q = cb.createQuery(entityClass);
        final Root<ExternalDBVersion> root = q.from(entityClass);
        q.where(cb.and(
                cb.equal(root.get("current"), true),
                cb.equal(root.get("externalDBType"), dbType)));
        final List<ExternalDBVersion> result = entityMgr.createQuery(q).getResultList();
        // Several current rows for one type do not throw: the first is taken, and with no orderBy
        // the database decides which one that is. No matching row gives null.
        return result.isEmpty() ? null : result.get(0);
    }

}
