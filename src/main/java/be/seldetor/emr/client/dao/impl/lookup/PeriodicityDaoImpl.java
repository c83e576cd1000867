/*
 * Finds one Periodicity by its code attribute with a criteria query. The typed query goes to the
 * inherited singleOrNoResult helper, which handles the cases of zero or several rows.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.PeriodicityDao;
import be.seldetor.emr.common.lookup.Periodicity;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Root;

@Singleton
public class PeriodicityDaoImpl extends LookupEntityDaoImpl<Periodicity> implements PeriodicityDao {
    private static final String CODE = "code";

    @Inject
    public PeriodicityDaoImpl(Injector injector) {
        super(injector, Periodicity.class);
    }

    @Override
    public Periodicity findByCode(final String code) {
        final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<Periodicity> q = cb.createQuery(Periodicity.class);
        final Root<Periodicity> entity = q.from(getEntityClass());
        // The code is compared as given, with no trimming or case change applied here.
        q.where(cb.equal(entity.get(CODE), code));
        return singleOrNoResult(getEntityMgr().createQuery(q));
    }
}
