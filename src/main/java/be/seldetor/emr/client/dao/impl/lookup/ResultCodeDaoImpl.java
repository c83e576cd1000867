/*
 * Queries ResultCode lookup rows in Dutch or French through JPA criteria queries, with English and
 * any other language falling back to Dutch. Some methods keep only rows flagged labValue, and the
 * code lookups keep only rows whose id equals their correlationId. The no-argument findAll is
 * blocked so that callers must choose a language, which decides the sort column and which rows
 * with a missing description are left out.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.ResultCodeDao;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ResultCode;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.EntityManager;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

import java.util.Collections;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

@Singleton
public class ResultCodeDaoImpl extends DescriptionLookupEntityDaoImpl<ResultCode> implements ResultCodeDao {

    private static final String DESCRIPTION_NL = "descriptionNL";
    private static final String DESCRIPTION_FR = "descriptionFR";
    /**
     * labValue is a boolean attribute used to limit searches to lab-result codes; correlationId is
     * compared with id in the code lookups.
     */
    private static final String LAB_VALUE = "labValue";
    private static final String CORRELATION_ID = "correlationId";

    @Inject
    public ResultCodeDaoImpl(final Injector injector) {
        super(injector, ResultCode.class);
    }

    /**
     * Only FR picks French; every other language uses Dutch, and null throws NullPointerException
     * from the switch. Unlike findAll(Language), the sort is on the raw text, so it is
     * case-sensitive, and null descriptions are not filtered out.
     */
    @Override
    public List<String> findAllResultCodeDescriptionsByLanguage(final Language language) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<String> q = cb.createQuery(String.class);
        Root<ResultCode> entity = q.from(getEntityClass());

        switch (language) {
            case FR:
                q.select(entity.get(DESCRIPTION_FR));
                q.orderBy(cb.asc(entity.get(DESCRIPTION_FR)));
                break;
            default:
                q.select(entity.get(DESCRIPTION_NL));
                q.orderBy(cb.asc(entity.get(DESCRIPTION_NL)));
        }

        return getEntityMgr().createQuery(q).getResultList();
    }

    @Override
    public List<ResultCode> quickSearch(final String searchKey) {
        // Blank input, meaning null, empty or only whitespace, returns an empty list without
        // querying, so a blank key never matches everything.
        if(StringUtils.isBlank(searchKey)){
            return Collections.emptyList();
        }

        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<ResultCode> q = cb.createQuery(ResultCode.class);
        Root<ResultCode> entity = q.from(getEntityClass());

        // where() ANDs its two arguments. A row matches when the lower-cased key appears anywhere
        // in either the Dutch or the French description and labValue is true. For example, "gluc"
        // matches "Glucose" in either column, whatever the user's language.
        q.where(cb.and(
                cb.or(
                        cb.like(cb.lower(entity.get(DESCRIPTION_NL)), "%" + searchKey.toLowerCase() + "%"),
                        cb.like(cb.lower(entity.get(DESCRIPTION_FR)), "%" + searchKey.toLowerCase() + "%")
                )
        ), cb.equal(entity.get(LAB_VALUE), true));

        List<ResultCode> result = getEntityMgr().createQuery(q).getResultList();
        // A null or empty result is normalised to an immutable empty list, so callers never get
        // null.
        if (CollectionUtils.isNotEmpty(result))
            return result;
        return Collections.emptyList();
    }

    /**
     * Blocked so callers cannot load the table without choosing a language; use findAll(Language).
     */
    @Override
    public List<ResultCode> findAll() {
        throw new UnsupportedOperationException("Use findAll(Language) instead");
    }

    @Override
    public List<ResultCode> findAll(final Language language) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<ResultCode> q = cb.createQuery(ResultCode.class);
        Root<ResultCode> entity = q.from(entityClass);
        if (language == Language.FR) {
            q.where(cb.isNotNull(entity.get(DESCRIPTION_FR)));
            q.orderBy(cb.asc(cb.lower(entity.get(DESCRIPTION_FR))));
        } else {
            q.where(cb.isNotNull(entity.get(DESCRIPTION_NL)));
            q.orderBy(cb.asc(cb.lower(entity.get(DESCRIPTION_NL))));
        }
        return getEntityMgr().createQuery(q).getResultList();
    }

    @Override
    public List<ResultCode> findAllForLabResults(final Language language) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<ResultCode> q = cb.createQuery(ResultCode.class);
        Root<ResultCode> entity = q.from(entityClass);
        switch (language) {
            case FR:
                q.where(cb.and(cb.isNotNull(entity.get(DESCRIPTION_FR)), cb.isTrue(entity.get(LAB_VALUE))));
                q.orderBy(cb.asc(cb.lower(entity.get(DESCRIPTION_FR))));
                break;
            case NL:
            default:
                q.where(cb.and(cb.isNotNull(entity.get(DESCRIPTION_NL)), cb.isTrue(entity.get(LAB_VALUE))));
                q.orderBy(cb.asc(cb.lower(entity.get(DESCRIPTION_NL))));
        }
        return getEntityMgr().createQuery(q).getResultList();
    }

    @Override
    public List<ResultCode> findByIds(final List<Long> ids) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<ResultCode> q = cb.createQuery(ResultCode.class);
        Root<ResultCode> entity = q.from(entityClass);
        q.where(cb.in(entity.get("id")).value(ids));
        return getEntityMgr().createQuery(q).getResultList();
    }

    @Override
    public ResultCode findByCode(final String code) {
        EntityManager entityMgr = getEntityMgr();

        final CriteriaBuilder cb = entityMgr.getCriteriaBuilder();
        final CriteriaQuery<ResultCode> q = cb.createQuery(ResultCode.class);
        final Root<ResultCode> from = q.from(ResultCode.class);

        final Predicate codePredicate = cb.equal(from.get("code"), code);
        final Predicate idPredicate = cb.equal(from.get("id"), from.get(CORRELATION_ID));
        q.where(cb.and(codePredicate, idPredicate));

        final List<ResultCode> result = entityMgr.createQuery(q).getResultList();

        return result.isEmpty() ? null : result.get(0);

    }

    @Override
    public String findDescriptionByCode(final String code, final Language language) {
        EntityManager entityMgr = getEntityMgr();

        final CriteriaBuilder cb = entityMgr.getCriteriaBuilder();
        final CriteriaQuery<String> q = cb.createQuery(String.class);
        final Root<ResultCode> from = q.from(ResultCode.class);
        q.select(from.get(getDescriptionProperty(language)));

        final Predicate codePredicate = cb.equal(from.get("code"), code);
        final Predicate idPredicate = cb.equal(from.get("id"), from.get(CORRELATION_ID));
        q.where(cb.and(codePredicate, idPredicate));

        final List<String> result = entityMgr.createQuery(q).getResultList();
        return result.isEmpty() ? null : result.get(0);
    }

}
