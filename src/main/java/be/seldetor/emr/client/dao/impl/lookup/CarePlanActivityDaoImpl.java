/*
 * Singleton DAO for care plan activities. It extends the description-based lookup DAO and adds one
 * query that returns only the activities flagged for drop-down display.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.CarePlanActivityDao;
import be.seldetor.emr.common.lookup.CarePlanActivity;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Root;

import java.util.List;

@Singleton
public class CarePlanActivityDaoImpl extends DescriptionLookupEntityDaoImpl<CarePlanActivity> implements CarePlanActivityDao {

    private static final String DROPDOWN = "dropDown";
    
    @Inject
    public CarePlanActivityDaoImpl(final Injector injector) {
        super(injector, CarePlanActivity.class);
    }
    
    @Override
    public List<CarePlanActivity> findForDropdown() {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<CarePlanActivity> q = cb.createQuery(CarePlanActivity.class);
        Root<CarePlanActivity> root = q.from(CarePlanActivity.class);

        // Only rows whose dropDown attribute is true are returned. Rows with false or null are
        // both excluded, since null never equals true in SQL.
        q.where(cb.equal(root.get(DROPDOWN), Boolean.TRUE));

        return getEntityMgr().createQuery(q).getResultList();
    }

}
