/*
 * Lists the PhysioPathologyCode rows belonging to one PhysioPathology, sorted by their description
 * in the requested language. The query joins each code to its single-valued physioPathology
 * attribute through the metamodel, then filters on the joined pathology's id. It orders by
 * descriptionFR or descriptionNL. Other lookups are inherited from DescriptionLookupEntityDaoImpl.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.PhysioPathologyCodeDao;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.PhysioPathology;
import be.seldetor.emr.common.lookup.PhysioPathologyCode;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Join;
import jakarta.persistence.criteria.Root;
import jakarta.persistence.metamodel.EntityType;

import java.util.List;

@Singleton
public class PhysioPathologyCodeDaoImpl extends DescriptionLookupEntityDaoImpl<PhysioPathologyCode> implements PhysioPathologyCodeDao {
    private static final String PATHOLOGY = "physioPathology";

    @Inject
    public PhysioPathologyCodeDaoImpl(final Injector injector) {
        super(injector, PhysioPathologyCode.class);
    }

    @Override
    public List<PhysioPathologyCode> findByPathologyId(final Long pathologyId, final Language language) {
        final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<PhysioPathologyCode> q = cb.createQuery(PhysioPathologyCode.class);
        final Root<PhysioPathologyCode> entity = q.from(getEntityClass());
        final EntityType<PhysioPathologyCode> enityType = entity.getModel();
        // The join is inner, so codes with no pathology are never returned. getSingularAttribute
        // throws IllegalArgumentException if physioPathology is not a singular PhysioPathology
        // attribute of the entity.
        final Join<PhysioPathologyCode, PhysioPathology> pathology = entity.join(
            enityType.getSingularAttribute(PATHOLOGY, PhysioPathology.class));
        q.where(
            cb.equal(pathology.get("id"), pathologyId));
        q.orderBy(
            cb.asc(language == Language.FR ? entity.get("descriptionFR") : entity.get("descriptionNL")));
        return getEntityMgr().createQuery(q).getResultList();
    }
}
