/*
 * Lists and looks up prescription templates through JPA criteria queries on the FX template
 * entity. findAll returns the templates in one language, sorted by title, and leaves out the ids
 * the caller has already received, so a list can be loaded page by page. findByMedicationCode
 * returns the templates tied to one medication code and code type. Both methods build their
 * queries on the entity manager supplied by the superclass.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.PrescriptionTemplateDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.MedicationTemplateCodeType;
import be.seldetor.emr.dto.javafx.FXPrescriptionTemplate;
import be.seldetor.emr.dto.javafx.dao.FXPrescriptionTemplateDao;

import jakarta.inject.Inject;
import jakarta.persistence.EntityManager;
import jakarta.persistence.TypedQuery;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

public class PrescriptionTemplateDaoImpl extends AbstractEntityDaoImpl<FXPrescriptionTemplate>
        implements PrescriptionTemplateDao {
    /**
     * These strings are attribute names on the template entity. They must match the mapped
     * attribute names exactly, or building the criteria path fails.
     */
    private static final String LANGUAGE = "language";
    private static final String MEDICATION_CODE_TYPE = "medicationCodeType";
    private static final String MEDICATION_CODE = "medicationCode";
    private static final String TITLE = "title";

    @Inject
    public PrescriptionTemplateDaoImpl(final FXPrescriptionTemplateDao<FXPrescriptionTemplate> fxDao,
                                       final Context context) {
        super(fxDao, context);
    }

    @Override
    public List<FXPrescriptionTemplate> findAll(final Language language, final PaginatedRequest paginatedRequest,
                                                final Integer limit) {
        // The language filter is always added, so the AND clause below is never empty. Skip
        // filters are added only for non-empty sets, because an IN over an empty collection is not
        // portable across JPA providers.
        EntityManager entityMgr = getEntityMgr();
        CriteriaBuilder cb = entityMgr.getCriteriaBuilder();
        CriteriaQuery<FXPrescriptionTemplate> q = cb.createQuery(FXPrescriptionTemplate.class);
        Root<FXPrescriptionTemplate> from = q.from(FXPrescriptionTemplate.class);

        List<Predicate> predicates = new ArrayList<>();
        predicates.add(cb.equal(from.get(LANGUAGE), language));
        Set<Long> skipIds = paginatedRequest.getSkipIds();
        if (CollectionUtils.isNotEmpty(skipIds)) {
            // Server ids and local ids are excluded separately. A template the caller has already
            // seen under either id will not come back.
            predicates.add(cb.not(from.get("id").in(skipIds)));
        }
        Set<Long> skipLocalIds = paginatedRequest.getSkipLocalIds();
        if (CollectionUtils.isNotEmpty(skipLocalIds)) {
            predicates.add(cb.not(from.get("localId").in(skipLocalIds)));
        }
        q.where(cb.and(predicates.toArray(new Predicate[0])));
        // Sorting on the lower-cased title makes the order case-insensitive, so "aspirin" sorts
        // before "Bisoprolol" rather than after every capitalised title.
        q.orderBy(cb.asc(cb.lower(from.get(TITLE))));
        TypedQuery<FXPrescriptionTemplate> typedQuery = entityMgr.createQuery(q);
        // A null limit means no row cap. Otherwise at most that many templates are returned.
        if (limit != null) {
            typedQuery.setMaxResults(limit);
        }
        return typedQuery.getResultList();
    }

    @Override
    public List<FXPrescriptionTemplate> findByMedicationCode(final MedicationTemplateCodeType medicationCodeType,
                                                             final String medicationCode,
                                                             final Language language) {
        EntityManager entityManger = getEntityMgr();
        CriteriaBuilder cb = entityManger.getCriteriaBuilder();
        CriteriaQuery<FXPrescriptionTemplate> query = cb
                .createQuery(FXPrescriptionTemplate.class);
        Root<FXPrescriptionTemplate> from = query.from(getEntityClass());
        List<Predicate> predicates = new ArrayList<>();
        // Here language is optional, and a null language matches templates in every language. The
        // code type and the code are always compared, and the result has no defined order.
        if (language != null) {
            predicates.add(cb.equal(from.get(LANGUAGE), language));
        }
        predicates.add(cb.equal(from.get(MEDICATION_CODE_TYPE), medicationCodeType));
        predicates.add(cb.equal(from.get(MEDICATION_CODE), medicationCode));
        query.where(cb.and(predicates.toArray(new Predicate[0])));
        return entityManger.createQuery(query).getResultList();
    }
}
