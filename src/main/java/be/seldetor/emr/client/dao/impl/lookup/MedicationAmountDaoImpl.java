/*
 * Finds a MedicationAmount by its integer content value, using a criteria query on the inherited
 * entity class and entity manager. The class has no @Singleton annotation, so Guice may create a
 * new instance for each injection.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.MedicationAmountDao;
import be.seldetor.emr.common.lookup.MedicationAmount;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.persistence.EntityManager;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;

import java.util.List;

public class MedicationAmountDaoImpl extends LookupEntityDaoImpl<MedicationAmount> implements MedicationAmountDao {
    private static final String CONTENT = "content";

    @Inject
    public MedicationAmountDaoImpl(final Injector injector) {
        super(injector, MedicationAmount.class);
    }

    @Override
    public MedicationAmount findByContent(final Integer content) {
        final EntityManager entityMgr = getEntityMgr();
        final CriteriaBuilder cb = entityMgr.getCriteriaBuilder();
        final CriteriaQuery<MedicationAmount> q = cb.createQuery(entityClass);
        // The root is created inline inside the predicate, which is enough for the query to select
        // it. When several rows share the content value, only the first row returned is used.
        q.where(cb.equal(q.from(entityClass).get(CONTENT), content));
        final List<MedicationAmount> result = entityMgr.createQuery(q).getResultList();
        return result.isEmpty() ? null : result.get(0);
    }
}
