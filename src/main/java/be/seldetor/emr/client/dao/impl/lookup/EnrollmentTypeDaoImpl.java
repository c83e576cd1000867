/*
 * Queries enrollment types by their Dutch, French or English title, or by code, building each JPA
 * criteria query on the entity manager from the lookup base. The caller's Language picks which
 * title column is matched or sorted on; every language other than NL and FR falls back to English.
 * Title lookups return null when no row or more than one row matches, while the lookup by code
 * lets the persistence exception through.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.EnrollmentTypeDao;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.EnrollmentType;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Root;

import java.util.List;

@Singleton
public class EnrollmentTypeDaoImpl extends LookupEntityDaoImpl<EnrollmentType> implements EnrollmentTypeDao {
    /**
     * Entity attribute names used in the criteria paths; they must match the EnrollmentType field
     * names or building the query fails.
     */
    private static final String TITLE_NL = "titleNL";
    private static final String TITLE_FR = "titleFR";
    private static final String TITLE_EN = "titleEN";
    private static final String CODE = "code";

    @Inject
    public EnrollmentTypeDaoImpl(final Injector injector) {
        super(injector, EnrollmentType.class);
    }

    @Override
    public List<EnrollmentType> findEnrollmentTypes(String searchKey, final Language language) {
        final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<EnrollmentType> q = cb.createQuery(EnrollmentType.class);
        final Root<EnrollmentType> entity = q.from(getEntityClass());

        // Wraps the key so it matches anywhere in the title; for example "card" becomes "%card%".
        // Unlike the sort in findAll, the title column is not lowercased here.
        searchKey = "%" + searchKey + "%";
        // A null language throws NullPointerException at the switch, here and in the other
        // language-based methods.
        switch (language) {
            case NL -> q.where(cb.like(entity.get(TITLE_NL), searchKey));
            case FR -> q.where(cb.like(entity.get(TITLE_FR), searchKey));
            default -> q.where(cb.like(entity.get(TITLE_EN), searchKey));
        }

        return getEntityMgr().createQuery(q).getResultList();
    }

    @Override
    public EnrollmentType getEnrollmentType(final String title, final Language language) {
        final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<EnrollmentType> q = cb.createQuery(EnrollmentType.class);
        final Root<EnrollmentType> entity = q.from(getEntityClass());

        switch (language) {
            case NL -> q.where(cb.equal(entity.get(TITLE_NL), title));
            case FR -> q.where(cb.equal(entity.get(TITLE_FR), title));
            default -> q.where(cb.equal(entity.get(TITLE_EN), title));
        }
        // getSingleResult throws both when no row matches and when several rows match; catching
        // every exception turns both cases into null.
        try {
            return getEntityMgr().createQuery(q).getSingleResult();
        } catch (Exception e) {
            return null;
        }
    }


    @Override
    public EnrollmentType getEnrollmentType(final String title) {
        final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<EnrollmentType> q = cb.createQuery(EnrollmentType.class);
        final Root<EnrollmentType> entity = q.from(getEntityClass());

        // Matches the title in any of the three languages, so a title that appears on two rows,
        // even in different languages, yields null.
        q.where(cb.or(cb.equal(entity.get(TITLE_EN), title), cb.or(cb.equal(entity.get(TITLE_FR), title), cb.equal(entity.get(TITLE_NL), title))));
        try {
            return getEntityMgr().createQuery(q).getSingleResult();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public EnrollmentType findEnrollmentType(final String code) {
        final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<EnrollmentType> q = cb.createQuery(EnrollmentType.class);
        final Root<EnrollmentType> entity = q.from(getEntityClass());

        q.where(cb.equal(entity.get(CODE), code));
        // There is no catch here, so an unknown code surfaces as NoResultException rather than
        // null.
        return getEntityMgr().createQuery(q).getSingleResult();
    }

    @Override
    public List<EnrollmentType> findAll() {
        throw new UnsupportedOperationException("Use findAll(Language) instead");
    }

    @Override
    public List<EnrollmentType> findAll(final Language language) {
        final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<EnrollmentType> q = cb.createQuery(EnrollmentType.class);
        final Root<EnrollmentType> entity = q.from(getEntityClass());
        switch (language) {
            // Sorting on the lowercased title makes the order case-insensitive.
            case NL -> q.orderBy(cb.asc(cb.lower(entity.get(TITLE_NL))));
            case FR -> q.orderBy(cb.asc(cb.lower(entity.get(TITLE_FR))));
            default -> q.orderBy(cb.asc(cb.lower(entity.get(TITLE_EN))));
        }

        return getEntityMgr().createQuery(q).getResultList();
    }
}
