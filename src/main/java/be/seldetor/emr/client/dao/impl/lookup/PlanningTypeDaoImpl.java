/*
 * Reads planning type lookup rows through JPA criteria queries in three ways: it fetches a whole
 * entity by its code, turns a code into its description in one language, and turns a description
 * back into a code. The description column is picked from the Language value. EN and FR map to
 * their own columns, and every other value falls back to the Dutch column. Each call builds a
 * fresh query from the entity manager supplied by the inherited base class, so no state is shared
 * between calls.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.PlanningTypeDao;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.PlanningType;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.persistence.EntityManager;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Root;

import java.util.List;

public class PlanningTypeDaoImpl extends LookupEntityDaoImpl<PlanningType> implements PlanningTypeDao {

    /**
     * Entity attribute names used in the criteria paths; they must match the PlanningType field
     * names, or building the query fails.
     */
    private static final String DESCRIPTION_NL = "descriptionNL";
    private static final String DESCRIPTION_FR = "descriptionFR";
    private static final String DESCRIPTION_EN = "descriptionEN";
    private static final String CODE = "code";

    @Inject
    public PlanningTypeDaoImpl(final Injector injector) {
        super(injector, PlanningType.class);
    }

    @Override
    public PlanningType findByCode(final String code) {
        final EntityManager entityMgr = getEntityMgr();
        final CriteriaBuilder cb = entityMgr.getCriteriaBuilder();
        final CriteriaQuery<PlanningType> q = cb.createQuery(this.entityClass);
        final Root<PlanningType> from = q.from(this.entityClass);
        q.where(cb.equal(from.get(CODE), code));

        final List<PlanningType> result = entityMgr.createQuery(q).getResultList();
        // Several rows with the same code are not rejected; with no ordering applied, the database
        // decides which comes first, and no match yields null.
        return result.isEmpty() ? null : result.get(0);
    }

    @Override
    public String findDescription(final String code, final Language language) {
        final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<String> q = cb.createQuery(String.class);
        final Root<PlanningType> entity = q.from(getEntityClass());
        q.where(cb.equal(entity.get(CODE), code));
        switch (language) {
            case EN -> q.select(entity.get(DESCRIPTION_EN));
            case FR -> q.select(entity.get(DESCRIPTION_FR));
            default -> q.select(entity.get(DESCRIPTION_NL));
        }
        final List<String> results = this.getEntityMgr().createQuery(q).getResultList();
        // A description is returned only when exactly one row matches; both an unknown code and a
        // duplicated code yield null.
        if (results.size() == 1) {
            return results.get(0);
        }
        return null;
    }

    @Override
    public String findCode(final String lookupLanguage, final Language language) {
        final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<String> q = cb.createQuery(String.class);
        final Root<PlanningType> entity = q.from(getEntityClass());
        q.select(entity.get(CODE));
        // Here lookupLanguage is the text compared with the chosen description column; the first
        // code found is returned, so duplicated descriptions still give a result, just not a
        // predictable one.
        switch (language) {
            case EN -> q.where(cb.equal(entity.get(DESCRIPTION_EN), lookupLanguage));
            case FR -> q.where(cb.equal(entity.get(DESCRIPTION_FR), lookupLanguage));
            default -> q.where(cb.equal(entity.get(DESCRIPTION_NL), lookupLanguage));
        }
        final List<String> results = this.getEntityMgr().createQuery(q).getResultList();
        if (results.size() >= 1) {
            return results.get(0);
        }
        return null;
    }
}
