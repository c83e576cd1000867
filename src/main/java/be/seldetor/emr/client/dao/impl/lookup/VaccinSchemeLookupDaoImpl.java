/*
 * Looks up vaccination scheme rows with JPA criteria queries, using the entity manager from the
 * lookup base class. One search matches on the linked disease scheme's age and disease id. The
 * other matches on the mppCv value. Every call builds a new query and returns the database's
 * result list as it comes.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.VaccinSchemeLookupDao;
import be.seldetor.emr.common.lookup.VaccinScheme;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Root;

import java.util.List;

public class VaccinSchemeLookupDaoImpl extends LookupEntityDaoImpl<VaccinScheme> implements VaccinSchemeLookupDao {

    @Inject
    public VaccinSchemeLookupDaoImpl(Injector injector) {
        super(injector, VaccinScheme.class);
    }

    @Override
    public List<VaccinScheme> findAll(final int ageInMonths, final int ageInYears, final int vaccinDeseaseId) {
        CriteriaBuilder cb = this.getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<VaccinScheme> q = cb.createQuery(VaccinScheme.class);
        Root<VaccinScheme> entity = q.from(this.getEntityClass());
        // The three conditions are passed to where separately, and JPA joins several where
        // predicates as a conjunction, so all of them must match. Each single-argument cb.and only
        // wraps one predicate. For example, (6, 0, 3) returns only schemes whose
        // vaccinDiseaseScheme has ageInMonths 6, ageInYears 0 and vaccinDisease id 3.
        q.where(cb.and(cb.equal(entity.get("vaccinDiseaseScheme").get("ageInMonths"), ageInMonths)),
            cb.and(cb.equal(entity.get("vaccinDiseaseScheme").get("ageInYears"), ageInYears)), cb.and(cb.equal(entity.get("vaccinDiseaseScheme").get("vaccinDisease").get("id"), vaccinDeseaseId)));
            // Sorting ascending on mppCv keeps the list order the same from call to call.
            q.orderBy(cb.asc(entity.get("mppCv")));

        return this.getEntityMgr().createQuery(q).getResultList();
    }

    /**
     * Matches mppCv exactly and sets no ordering, so rows come back in whatever order the database
     * chooses; no match gives an empty list.
     */
    @Override
    public List<VaccinScheme> findAll(final String mppCv) {
        CriteriaBuilder cb = this.getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<VaccinScheme> q = cb.createQuery(VaccinScheme.class);
        Root<VaccinScheme> entity = q.from(this.getEntityClass());
        q.where(cb.equal(entity.get("mppCv"), mppCv));

        return this.getEntityMgr().createQuery(q).getResultList();
    }

}
