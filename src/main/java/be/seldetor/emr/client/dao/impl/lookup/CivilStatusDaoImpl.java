/*
 * Singleton DAO that reads every civil status lookup row with an unfiltered criteria query.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.CivilStatusDao;
import be.seldetor.emr.common.lookup.CivilStatus;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;

import java.util.List;

@Singleton
public class CivilStatusDaoImpl  extends DescriptionLookupEntityDaoImpl<CivilStatus> implements CivilStatusDao {

    @Inject
    public CivilStatusDaoImpl(final Injector injector) {
        super(injector, CivilStatus.class);
    }

    @Override
    public List<CivilStatus> findAllCivilStatuses() {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<CivilStatus> q = cb.createQuery(getEntityClass());
        // Registering the root gives the query its FROM clause. With no select call, the root
        // entity itself is returned, every row and in no particular order.
        q.from(getEntityClass());
        return getEntityMgr().createQuery(q).getResultList();
    }
}
