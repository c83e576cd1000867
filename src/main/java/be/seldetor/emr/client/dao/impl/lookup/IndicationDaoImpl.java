/*
 * Queries Indication lookup entities by title and by language, where the language property holds
 * the enum's name as a string.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.IndicationDao;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.Indication;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.persistence.EntityManager;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Root;

import java.util.List;

public class IndicationDaoImpl extends LookupEntityDaoImpl<Indication> implements IndicationDao {

    private final static String TITLE = "title";
    private final static String LANGUAGE = "language";

    @Inject
    public IndicationDaoImpl(Injector injector) {
        super(injector, Indication.class);
    }

    /**
     * Matches title as a case-insensitive substring after trimming it, so "  Asthma " becomes
     * "%asthma%", and also requires an exact match on the language name. Both arguments must be
     * non-null.
     */
    @Override
    public List<Indication> findByTitleAndLanguage(String title, Language language) {
        EntityManager entityMgr = getEntityMgr();
        CriteriaBuilder cb = entityMgr.getCriteriaBuilder();
        CriteriaQuery<Indication> q = cb.createQuery(entityClass);
        Root<Indication> entity = q.from(getEntityClass());

        q.where(cb.and(
                cb.like(cb.lower(entity.get(TITLE)), "%" + title.trim().toLowerCase() + "%"),
                cb.equal(entity.get(LANGUAGE), language.name())));

        return entityMgr.createQuery(q).getResultList();
    }

    /**
     * Returns only the titles, ordered ignoring case. EN is mapped to NL's name before the query,
     * so EN and NL give the same list; language must be non-null.
     */
    @Override
    public List<String> findByLanguage(final Language language) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<String> q = cb.createQuery(String.class);
        Root<Indication> entity = q.from(getEntityClass());
        q.select(entity.get(TITLE));
        String languageName = language == Language.EN ? Language.NL.name() : language.name();
        q.where(cb.equal(entity.get(LANGUAGE), languageName));
        q.orderBy(cb.asc(cb.lower(entity.get(TITLE))));
        List<String> result = getEntityMgr().createQuery(q).getResultList();

        return result;
    }

}
