/*
 * Searches FXCustomMedicationTemplate entities of one language by word-wise title matching. It
 * offers either a paged listing that skips ids already delivered or a plain title lookup. Both
 * lower-case the title and require every whitespace-separated search word to appear in it as a
 * substring.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.CustomMedicationTemplateDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXCustomMedicationTemplate;
import be.seldetor.emr.dto.javafx.dao.FXCustomMedicationTemplateDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.EntityManager;
import jakarta.persistence.TypedQuery;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

@Singleton
public class CustomMedicationTemplateDaoImpl extends AbstractEntityDaoImpl<FXCustomMedicationTemplate> implements CustomMedicationTemplateDao {

    private static final String LANGUAGE = "language";
    private static final String TITLE = "title";

    @Inject
    public CustomMedicationTemplateDaoImpl(final FXCustomMedicationTemplateDao<FXCustomMedicationTemplate> fxDao, final Context context) {
        super(fxDao, context);
    }

    /**
     * Builds one ANDed predicate list: the word match only when searchKey has text, the language
     * always, and NOT IN conditions for the skip ids and skip localIds when those sets are
     * non-empty. Results are sorted by lower-cased title and cut to limit when it is non-null.
     * paginatedRequest is dereferenced, so it must not be null.
     */
    @Override
    public List<FXCustomMedicationTemplate> findAll(final String searchKey, final Language language, final PaginatedRequest paginatedRequest, final Integer limit) {
        EntityManager entityMgr = getEntityMgr();
        CriteriaBuilder cb = entityMgr.getCriteriaBuilder();
        CriteriaQuery<FXCustomMedicationTemplate> q = cb.createQuery(FXCustomMedicationTemplate.class);
        Root<FXCustomMedicationTemplate> from = q.from(FXCustomMedicationTemplate.class);
        List<Predicate> predicates = new ArrayList<>();
        if (StringUtils.isNotBlank(searchKey)) {
            List<Predicate> likeParts = new ArrayList<>();
            for (String split : StringUtils.split(searchKey))
                likeParts.add(cb.like(cb.lower(from.get(TITLE)), "%" + split.toLowerCase() + "%"));
            // The words are ANDed into a single predicate, so "amox 500" requires both "amox" and
            // "500" in the title.
            predicates.add(cb.and(likeParts.toArray(new Predicate[0])));
        }
        predicates.add(cb.equal(from.get(LANGUAGE), language));
        Set<Long> skipIds = paginatedRequest.getSkipIds();
        if (CollectionUtils.isNotEmpty(skipIds))
            predicates.add(cb.not(from.get("id").in(skipIds)));
        Set<Long> skipLocalIds = paginatedRequest.getSkipLocalIds();
        if (CollectionUtils.isNotEmpty(skipLocalIds))
            predicates.add(cb.not(from.get("localId").in(skipLocalIds)));
        q.where(cb.and(predicates.toArray(new Predicate[0])));
        // Sorting on the lowered title gives an alphabetical order that ignores case, so "aspirin"
        // and "Aspirin B" sort next to each other.
        q.orderBy(cb.asc(cb.lower(from.get(TITLE))));
        TypedQuery<FXCustomMedicationTemplate> query = entityMgr.createQuery(q);
        if (limit != null)
            query.setMaxResults(limit);
        return query.getResultList();
    }

    /**
     * A null title yields an empty list. A title of only spaces splits into no words, which leaves
     * just the language condition, so every template in that language is returned.
     */
    @Override
    public List<FXCustomMedicationTemplate> findByTitle(final Language language, final String title) {
        if (title != null) {
            CriteriaBuilder cb = fxDao.getEntityMgr().getCriteriaBuilder();
            CriteriaQuery<FXCustomMedicationTemplate> q = cb.createQuery(FXCustomMedicationTemplate.class);
            Root<FXCustomMedicationTemplate> root = q.from(FXCustomMedicationTemplate.class);
            List<Predicate> likePredicates = new ArrayList<>();
            // Uses the same word-wise LIKE as findAll but without skip sets, ordering or limit;
            // the language equality is added to the same AND.
            for (String split : StringUtils.split(title))
                likePredicates.add(cb.like(cb.lower(root.get(TITLE)), "%" + split.toLowerCase() + "%"));
            likePredicates.add(cb.equal(root.get(LANGUAGE), language));
            q.where(cb.and(likePredicates.toArray(new Predicate[0])));
            return fxDao.getEntityMgr().createQuery(q).getResultList();
        } else
            return Collections.emptyList();
    }
}
