/*
 * Looks up RXMedidocTitles rows by exact code through a JPA criteria query. It adds this to the
 * description lookups inherited from DescriptionLookupEntityDaoImpl.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.RXMedidocTitlesDao;
import be.seldetor.emr.common.lookup.RXMedidocTitles;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.persistence.EntityManager;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Root;

import java.util.List;

public class RXMedidocTitlesDaoImpl extends DescriptionLookupEntityDaoImpl<RXMedidocTitles> implements RXMedidocTitlesDao {

    private static final String CODE = "code";

    @Inject
    public RXMedidocTitlesDaoImpl(final Injector injector) {
        super(injector, RXMedidocTitles.class);
    }

    /**
     * Returns every row whose code equals the argument, so duplicate codes all come back. An
     * unmatched code gives an empty list, not null, and no ordering is set, so row order is left
     * to the database.
     */
    @Override
    public List<RXMedidocTitles> findRXMedidocTitlesByCode(final String code) {
        final EntityManager entityMgr = getEntityMgr();

        final CriteriaBuilder cb = entityMgr.getCriteriaBuilder();
        final CriteriaQuery<RXMedidocTitles> q = cb.createQuery(entityClass);
        final Root<RXMedidocTitles> from = q.from(entityClass);
        q.where(cb.equal(from.get(CODE), code));

        return entityMgr.createQuery(q).getResultList();
    }
}
