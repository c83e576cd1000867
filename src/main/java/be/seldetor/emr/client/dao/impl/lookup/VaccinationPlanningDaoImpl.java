/*
 * Loads vaccination planning rows for one language through a criteria query and returns them as a
 * set rather than a list.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.VaccinationPlanningDao;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.VaccinationPlanning;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Root;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VaccinationPlanningDaoImpl extends LookupEntityDaoImpl<VaccinationPlanning> implements VaccinationPlanningDao {

    /**
     * Name of the entity attribute that holds the language, used in the where clause below.
     */
    private static final String LANGUAGE = "language";

    @Inject
    public VaccinationPlanningDaoImpl(final Injector injector) {
        super(injector, VaccinationPlanning.class);
    }

    /**
     * The language attribute is compared with Language.getStringValue(language), not the enum
     * itself, so stored values must equal that string form. Copying into a HashSet drops entries
     * that are equal under the entity's equals and loses the database order.
     */
    @Override
    public Set<VaccinationPlanning> findAllByLanguague(Language language) {
        CriteriaBuilder cb = this.getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<VaccinationPlanning> query = cb.createQuery(this.entityClass);
        Root<VaccinationPlanning> entity = query.from(this.entityClass);
        query.where(cb.equal(entity.get(LANGUAGE), Language.getStringValue(language)));
        List<VaccinationPlanning> results = this.getEntityMgr().createQuery(query).getResultList();
        return new HashSet<>(results);
    }

}
