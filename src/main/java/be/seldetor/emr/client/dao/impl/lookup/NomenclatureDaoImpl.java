/*
 * Returns Nomenclature rows filtered on their boolean newDealStatus attribute, using one criteria
 * query built on the inherited entity manager and entity class.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.NomenclatureDao;
import be.seldetor.emr.common.lookup.Nomenclature;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.EntityManager;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Root;

import java.util.List;

@Singleton
public class NomenclatureDaoImpl extends LookupEntityDaoImpl<Nomenclature> implements NomenclatureDao {
    private static final String NEW_DEAL_STATUS = "newDealStatus";

    @Inject
    public NomenclatureDaoImpl(Injector injector) {
        super(injector, Nomenclature.class);
    }

    @Override
    public List<Nomenclature> findAllByNewDealStatus(final boolean newDealStatus) {
        final EntityManager entityMgr = getEntityMgr();
        final CriteriaBuilder cb = entityMgr.getCriteriaBuilder();
        final CriteriaQuery<Nomenclature> q = cb.createQuery(entityClass);
        final Root<Nomenclature> nomenclature = q.from(entityClass);
        // The flag is compared by equality, so passing false returns exactly the rows stored as
        // false. Rows whose status is null match neither true nor false under SQL null comparison.
        q.where(cb.equal(nomenclature.get(NEW_DEAL_STATUS), newDealStatus));
        return entityMgr.createQuery(q).getResultList();
    }
}
