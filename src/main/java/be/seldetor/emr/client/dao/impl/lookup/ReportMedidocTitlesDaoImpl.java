/*
 * Looks up ReportMedidocTitles rows by exact code with a JPA criteria query. It adds this to the
 * description lookups inherited from DescriptionLookupEntityDaoImpl.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.ReportMedidocTitlesDao;
import be.seldetor.emr.common.lookup.ReportMedidocTitles;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.persistence.EntityManager;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Root;

import java.util.List;

public class ReportMedidocTitlesDaoImpl extends DescriptionLookupEntityDaoImpl<ReportMedidocTitles> implements ReportMedidocTitlesDao {

    private static final String CODE = "code";

    @Inject
    public ReportMedidocTitlesDaoImpl(final Injector injector) {
        super(injector, ReportMedidocTitles.class);
    }

    /**
     * Returns all rows whose code equals the argument, so several rows with one code all come
     * back. No match gives an empty list rather than null, and since no ordering is set, row order
     * depends on the database.
     */
    @Override
    public List<ReportMedidocTitles> findReportMedidocTitlesByCode(final String code) {
        final EntityManager entityMgr = getEntityMgr();

        final CriteriaBuilder cb = entityMgr.getCriteriaBuilder();
        final CriteriaQuery<ReportMedidocTitles> q = cb.createQuery(entityClass);
        final Root<ReportMedidocTitles> from = q.from(entityClass);

        q.where(cb.equal(from.get(CODE), code));

        return entityMgr.createQuery(q).getResultList();
    }
}
