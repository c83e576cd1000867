/*
 * Reads care approach planning lookup rows by title code, by id or by care approach, using
 * criteria queries on the inherited entity manager. The two single-result lookups fetch the full
 * result list and return an entity only when exactly one row matches. Both zero matches and
 * several matches come back as null, so callers must handle null.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.CareApproachPlanningDao;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.TitleCodeType;
import be.seldetor.emr.common.lookup.CareApproachPlanning;
import be.seldetor.emr.common.lookup.EnrollmentType;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Root;

import java.util.List;

public class CareApproachPlanningDaoImpl extends LookupEntityDaoImpl<CareApproachPlanning> implements CareApproachPlanningDao {

    private static final String TITLE_CODE = "titleCode";
    private static final String TITLE_CODE_TYPE = "titleCodeType";

    @Inject
    public CareApproachPlanningDaoImpl(Injector injector) {
        super(injector, CareApproachPlanning.class);
    }

    @Override
    public CareApproachPlanning findByTitleCode(String titleCode, TitleCodeType titleCodeType, Language language) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<CareApproachPlanning> q = cb.createQuery(CareApproachPlanning.class);
        Root<CareApproachPlanning> entity = q.from(getEntityClass());
        // The title code is compared with like, so % and _ in it act as wildcards and a plain code
        // behaves as an exact match. The language column is compared with Language.getStringValue,
        // and the title code type with the enum value itself.
        q.where(cb.and(cb.like(entity.get(TITLE_CODE), titleCode), cb.equal(entity.get(TITLE_CODE_TYPE), titleCodeType), cb.equal(entity.get("language"), Language.getStringValue(language))));

        List<CareApproachPlanning> results = getEntityMgr().createQuery(q).getResultList();
        // A wildcard title code can match several rows, which makes this return null rather than
        // pick one of them.
        if (results.size() == 1) {
            return results.get(0);
        }
        return null;
    }

    @Override
    public CareApproachPlanning findById(String id) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<CareApproachPlanning> q = cb.createQuery(CareApproachPlanning.class);
        Root<CareApproachPlanning> entity = q.from(getEntityClass());
        q.where(cb.and(cb.equal(entity.get("id"), id)));

        List<CareApproachPlanning> results = getEntityMgr().createQuery(q).getResultList();
        // Matching on id normally yields at most one row, but the size check still turns an empty
        // result into null.
        if (results.size() == 1) {
            return results.get(0);
        }
        return null;
    }

    @Override
    public List<CareApproachPlanning> findByCareApproach(EnrollmentType enrollmentType) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<CareApproachPlanning> q = cb.createQuery(CareApproachPlanning.class);
        Root<CareApproachPlanning> entity = q.from(getEntityClass());
        // Returns every planning row for the enrollment type, in no specified order, or an empty
        // list if there are none.
        q.where(cb.and(cb.equal(entity.get("careApproach"), enrollmentType)));
        return getEntityMgr().createQuery(q).getResultList();
    }
}
