/*
 * Queries Paragraph rows by chapter, by paragraph code or by a list of codes, and can return just
 * the localized description for a code. Every method builds a criteria query on the inherited
 * entity manager and entity class. findKeyByCode projects a single String column instead of whole
 * entities. Lookups that expect one row take the first row when any exist and return null
 * otherwise. The class has no @Singleton annotation.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.ParagraphDao;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.Paragraph;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Root;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class ParagraphDaoImpl extends LookupEntityDaoImpl<Paragraph> implements ParagraphDao {
    private static final String CHAPTER = "chapter";
    private static final String PARAGRAPH = "paragraph";

    @Inject
    public ParagraphDaoImpl(final Injector injector) {
        super(injector, Paragraph.class);
    }

    @Override
    public List<Paragraph> findAllChapterIV() {
        final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<Paragraph> q = cb.createQuery(Paragraph.class);
        final Root<Paragraph> entity = q.from(getEntityClass());
        // A row qualifies only when its chapter is IV or VIII and its outdated flag is false. A
        // chapter VIII row with outdated true, or with outdated null, is excluded.
        q.where(
            cb.and(
                cb.or(
                    cb.equal(entity.get(CHAPTER), "IV"),
                    cb.equal(entity.get(CHAPTER), "VIII")),
                cb.isFalse(entity.<Boolean>get("outdated"))));
        return getEntityMgr().createQuery(q).getResultList();
    }

    @Override
    public String findKeyByCode(final String code, final Language language) {
        final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<String> q = cb.createQuery(String.class);
        final Root<Paragraph> entity = q.from(getEntityClass());
        // Only FR selects the French description. Any other language, null included, selects the
        // Dutch one, because this is a reference comparison and not a switch.
        if (Language.FR == language) {
            q.select(entity.<String>get("descriptionFR"));
        } else {
            q.select(entity.<String>get("descriptionNL"));
        }

        q.where(
            cb.equal(entity.get(PARAGRAPH), code));

        final List<String> result = getEntityMgr().createQuery(q).getResultList();
        // A code with no row yields null; when several rows share the code, the first description
        // returned is used.
        if (CollectionUtils.isNotEmpty(result)) {
            return result.get(0);
        } else {
            return null;
        }
    }

    @Override
    public Paragraph findByCode(final String code) {
        final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<Paragraph> q = cb.createQuery(Paragraph.class);
        final Root<Paragraph> entity = q.from(getEntityClass());
        q.where(
            cb.equal(entity.get(PARAGRAPH), code));
        final List<Paragraph> paragraphs = getEntityMgr().createQuery(q).getResultList();
        // Paragraph codes are expected to be unique, but the assertion only runs with assertions
        // enabled; otherwise the first row returned is taken.
        assert paragraphs.size() < 2;
        return paragraphs.isEmpty() ? null : paragraphs.get(0);
    }

    @Override
    public List<Paragraph> findByNames(final String chapterName, final List<String> paragraphNames) {
        final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<Paragraph> q = cb.createQuery(Paragraph.class);
        final Root<Paragraph> entity = q.from(getEntityClass());
        // Rows are selected by membership of their paragraph code in the given list. With no
        // orderBy, the result order is whatever the database returns.
        q.where(entity.get(PARAGRAPH).in(paragraphNames));
        return getEntityMgr().createQuery(q).getResultList();
    }

}
