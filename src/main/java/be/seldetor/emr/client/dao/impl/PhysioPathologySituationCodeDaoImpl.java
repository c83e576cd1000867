/*
 * Reads physiotherapy pathology situation codes, a lookup table whose rows form a tree through a
 * nullable parentId, using JPA criteria queries on the entity manager from the lookup base class.
 * Top-level codes are fetched per pathology and children one level at a time. A single code is
 * walked up to its root by calling findForCode once, then findById once per ancestor.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.impl.lookup.LookupEntityDaoImpl;
import be.seldetor.emr.client.dao.lookup.PhysioPathologySituationCodeDao;
import be.seldetor.emr.common.lookup.PhysioPathology;
import be.seldetor.emr.common.lookup.physio.PhysioPathologySituationCode;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Root;

import java.util.ArrayList;
import java.util.List;

public class PhysioPathologySituationCodeDaoImpl extends LookupEntityDaoImpl<PhysioPathologySituationCode>
        implements PhysioPathologySituationCodeDao {

    @Inject
    public PhysioPathologySituationCodeDaoImpl(final Injector injector) {
        super(injector, PhysioPathologySituationCode.class);
    }

    @Override
    public List<PhysioPathologySituationCode> findAllForPathology(final PhysioPathology pathology) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<PhysioPathologySituationCode> q = cb.createQuery(getEntityClass());
        Root<PhysioPathologySituationCode> situationCode = q.from(getEntityClass());

        // Both conditions must hold, so child codes never appear here even when they are linked to
        // the pathology; fetch them level by level with findAllChildCodes.
        q.where(cb.isMember(pathology, situationCode.get("physioPathologies")),
                cb.isNull(situationCode.get("parentId")));

        return getEntityMgr().createQuery(q).getResultList();
    }

    @Override
    public List<PhysioPathologySituationCode> findAllChildCodes(final PhysioPathologySituationCode code) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<PhysioPathologySituationCode> q = cb.createQuery(getEntityClass());
        Root<PhysioPathologySituationCode> situationCode = q.from(getEntityClass());

        // Matches direct children only; grandchildren need a further call for each child.
        q.where(cb.equal(situationCode.get("parentId"), code.getId()));

        return getEntityMgr().createQuery(q).getResultList();
    }

    @Override
    public PhysioPathologySituationCode findForCode(final String code) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<PhysioPathologySituationCode> q = cb.createQuery(getEntityClass());
        Root<PhysioPathologySituationCode> situationCode = q.from(getEntityClass());

        q.where(cb.equal(situationCode.get("code"), code));

        // getSingleResult throws NoResultException when no row has this code and
        // NonUniqueResultException when several do, so a caller gets an exception, never null.
        return getEntityMgr().createQuery(q).getSingleResult();
    }

    @Override
    public PhysioPathologySituationCode findById(final long id) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<PhysioPathologySituationCode> q = cb.createQuery(getEntityClass());
        Root<PhysioPathologySituationCode> situationCode = q.from(getEntityClass());

        q.where(cb.equal(situationCode.get("id"), id));

        // Same contract as findForCode: an unknown id throws instead of returning null.
        return getEntityMgr().createQuery(q).getSingleResult();
    }

    /**
     * Returns the complete "problem hierarchy" of a given code
     *
     * @param code Problem code to retrieve hierarchy for
     * @return List with hierarchy ( list.get(0) is root )
     */
    @Override
    public List<PhysioPathologySituationCode> findPathologySituationCodeHierarchyForCode(final String code) {
        PhysioPathologySituationCode pathologySituationCode = this.findForCode(code);

        List<PhysioPathologySituationCode> result = new ArrayList<>();
        result.add(pathologySituationCode);

        // Each pass prepends the parent of the current head, one findById query per level, until
        // the head has no parent. For code C with parent B (id 2), whose parent A (id 1) has a
        // null parentId, the list grows [C], [B, C], [A, B, C].
        while (result.get(0).getParentId() != null) {

            result.add(0, this.findById(result.get(0).getParentId()));
        }

        return result;
    }
}
