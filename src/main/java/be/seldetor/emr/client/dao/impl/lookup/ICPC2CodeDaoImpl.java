/*
 * Looks up ICPC-2 code entities through JPA criteria queries on the lookup entity manager
 * inherited from LookupEntityDaoImpl. Each call builds a fresh query from getEntityMgr() and
 * getEntityClass(), and no state is kept between calls. Searches match the icpc2Code property in
 * several ways: by exact value, by case-insensitive prefix, by a set of values, by chapter id, or
 * by a substring of the code or a language-specific description. List results are sorted ascending
 * by code, except for the set lookup. Several methods return null rather than an empty list when
 * the search input is missing.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.ICPC2CodeDao;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ICPC2Chapter;
import be.seldetor.emr.common.lookup.ICPC2Code;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Join;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;
import jakarta.persistence.metamodel.EntityType;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ICPC2CodeDaoImpl extends LookupEntityDaoImpl<ICPC2Code> implements ICPC2CodeDao {

    /**
     * Leading letters that findICPC2Codes(Gender, String) refuses for one gender: X and W for
     * MALE, Y for FEMALE.
     */
    private static final String ICPC2CODE_X = "X";
    private static final String ICPC2CODE_Y = "Y";
    private static final String ICPC2CODE_W = "W";
    /**
     * Property names on ICPC2Code that hold the Dutch and French descriptions; any language other
     * than FR searches the Dutch one.
     */
    private static final String DESCRIPTION_NL = "descriptionNL";
    private static final String DESCRIPTION_FR = "descriptionFR";

    @Inject
    public ICPC2CodeDaoImpl(final Injector injector) {
        super(injector, ICPC2Code.class);
    }

    /**
     * Returns the first row whose code equals the argument exactly, or null when none matches; the
     * query has no ordering, so with several matches which one comes first is not fixed.
     */
    @Override
    public ICPC2Code findICPC2Code(final String icpc2Code) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<ICPC2Code> q = cb.createQuery(ICPC2Code.class);
        Root<ICPC2Code> entity = q.from(getEntityClass());
        q.where(cb.equal(entity.get("icpc2Code"), icpc2Code));

        List<ICPC2Code> result = getEntityMgr().createQuery(q).getResultList();
        if (result.size() > 0) {
            return result.get(0);
        } else {
            return null;
        }
    }

    /**
     * Case-insensitive prefix search: both sides are upper-cased, so "k8" becomes the pattern
     * "K8%" and matches codes such as K80 and K81, sorted by code. A null argument returns null
     * rather than an empty list, while an empty string becomes "%" and matches every code.
     */
    @Override
    public List<ICPC2Code> findICPC2Codes(final String icpc2Code) {
        if (icpc2Code != null) {
            CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
            CriteriaQuery<ICPC2Code> q = cb.createQuery(ICPC2Code.class);
            Root<ICPC2Code> entity = q.from(getEntityClass());
            q.where(cb.like(cb.upper(entity.get("icpc2Code")), icpc2Code.toUpperCase() + "%"));
            q.orderBy(cb.asc(entity.get("icpc2Code")));
            return getEntityMgr().createQuery(q).getResultList();
        } else {
            return null;
        }
    }

    /**
     * Runs the same prefix search as the single-argument overload, but only when the code is
     * non-empty and allowed for the gender; otherwise it returns null, including for any gender
     * other than MALE or FEMALE. gender must be non-null. For example, MALE with "X1" returns
     * null, while FEMALE with "X1" queries "X1%".
     */
    @Override
    public List<ICPC2Code> findICPC2Codes(final Gender gender, final String icpc2Code) {

        // Filter incorrect ICPC / Gender combinations
        if (icpc2Code != null && !icpc2Code.isEmpty()
            && ((gender.equals(Gender.MALE) && !icpc2Code.toUpperCase().startsWith(ICPC2CODE_X) && !icpc2Code.toUpperCase().startsWith(ICPC2CODE_W))
                || (gender.equals(Gender.FEMALE) && !icpc2Code.toUpperCase().startsWith(ICPC2CODE_Y)))) {

            CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
            CriteriaQuery<ICPC2Code> q = cb.createQuery(ICPC2Code.class);
            Root<ICPC2Code> entity = q.from(getEntityClass());
            q.where(cb.like(cb.upper(entity.get("icpc2Code")), icpc2Code.toUpperCase() + "%"));
            q.orderBy(cb.asc(entity.get("icpc2Code")));
            return getEntityMgr().createQuery(q).getResultList();
        } else {
            return null;
        }
    }

    /**
     * Joins each code to its icpc2Chapter through the entity metamodel and keeps the codes whose
     * chapter id equals the argument, sorted by code.
     */
    @Override
    public List<ICPC2Code> findIcpc2CodesByChapter(final Long icpc2ChapterId) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<ICPC2Code> q = cb.createQuery(ICPC2Code.class);
        Root<ICPC2Code> entity = q.from(getEntityClass());
        EntityType<ICPC2Code> ICPC2Code_ = entity.getModel();
        Join<ICPC2Code, ICPC2Chapter> chapterInfo = entity.join(ICPC2Code_.getSingularAttribute("icpc2Chapter", ICPC2Chapter.class));

        q.where(cb.equal(chapterInfo.get("id"), icpc2ChapterId));
        q.orderBy(cb.asc(entity.get("icpc2Code")));

        return getEntityMgr().createQuery(q).getResultList();
    }

    /**
     * Works like findIcpc2CodesByChapter, but the code must also match one of the LIKE patterns
     * below; those patterns are ORed together and then ANDed with the chapter filter.
     */
    @Override
    public List<ICPC2Code> findIcpc2CodesByChapterForReasons(final Long icpc2ChapterId) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<ICPC2Code> q = cb.createQuery(ICPC2Code.class);
        Root<ICPC2Code> entity = q.from(getEntityClass());
        EntityType<ICPC2Code> ICPC2Code_ = entity.getModel();
        Join<ICPC2Code, ICPC2Chapter> chapterInfo = entity.join(ICPC2Code_.getSingularAttribute("icpc2Chapter", ICPC2Chapter.class));

        List<Predicate> reasonIcpc2CodesPredicates = new ArrayList<>();
        // The underscore matches any single first character, so these keep codes whose second
        // character is 0, 1 or 2, or whose second and third characters are 3 and 0: A04 and A29
        // pass, A30 passes through "_30%", and A31 is excluded.
        reasonIcpc2CodesPredicates.add(cb.like(entity.get("icpc2Code"), "_0%"));
        reasonIcpc2CodesPredicates.add(cb.like(entity.get("icpc2Code"), "_1%"));
        reasonIcpc2CodesPredicates.add(cb.like(entity.get("icpc2Code"), "_2%"));
        reasonIcpc2CodesPredicates.add(cb.like(entity.get("icpc2Code"), "_30%"));

        Predicate[] reasonIcpc2CodesPredicatesArray = reasonIcpc2CodesPredicates.toArray(new Predicate[reasonIcpc2CodesPredicates.size()]);

        q.where(
                cb.equal(chapterInfo.get("id"), icpc2ChapterId),
                cb.or(reasonIcpc2CodesPredicatesArray)
        );
        q.orderBy(cb.asc(entity.get("icpc2Code")));

        return getEntityMgr().createQuery(q).getResultList();
    }

    /**
     * Matches exactly against a set of codes in one IN query, unordered. Null or empty input
     * returns an empty list without querying, so an IN clause with no values is never built.
     */
    @Override
    public List<ICPC2Code> findICPC2Codes(final Set<String> icpc2Codes) {
        List<ICPC2Code> results = new ArrayList<>();

        if (icpc2Codes != null && icpc2Codes.size() > 0) {
            CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
            CriteriaQuery<ICPC2Code> q = cb.createQuery(ICPC2Code.class);
            Root<ICPC2Code> entity = q.from(getEntityClass());
            q.where(entity.get("icpc2Code").in(icpc2Codes));
            results = getEntityMgr().createQuery(q).getResultList();
        }

        return results;
    }

    /**
     * Free-text search: keeps codes without an asterisk where the key appears anywhere in the code
     * or in the language's description, ignoring case. For example, key "abd" becomes "%ABD%". FR
     * uses descriptionFR; every other language, null included, uses descriptionNL. A null key
     * returns null.
     */
    @Override
    public List<ICPC2Code> findICPC2CodesByKeyAndDescription(final String key, final Language language) {
        if (key != null) {
            CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
            CriteriaQuery<ICPC2Code> q = cb.createQuery(ICPC2Code.class);
            Root<ICPC2Code> entity = q.from(getEntityClass());
            List<Predicate> andPredicates = new ArrayList<>();
            // Calls the STR function on the code to turn it into text before upper-casing, and the
            // NOT LIKE "%*%" drops any code containing "*".
            andPredicates.add(cb.notLike((cb.upper(cb.function("STR", String.class, entity.get("icpc2Code")))), "%*%"));
            List<Predicate> orPredicates = new ArrayList<>();
            orPredicates.add(cb.like(cb.upper(entity.get("icpc2Code")), "%" + key.toUpperCase() + "%"));

            if (language == Language.FR) {
                orPredicates.add(cb.like(cb.upper(cb.function("STR", String.class, entity.get(DESCRIPTION_FR))), "%" + key.toUpperCase() + "%"));
            } else {
                orPredicates.add(cb.like(cb.upper(cb.function("STR", String.class, entity.get(DESCRIPTION_NL))), "%" + key.toUpperCase() + "%"));
            }
            andPredicates.add(cb.or(orPredicates.toArray(new Predicate[0])));
            q.where(cb.and(andPredicates.toArray(new Predicate[0])));
            q.orderBy(cb.asc(entity.get("icpc2Code")));
            return getEntityMgr().createQuery(q).getResultList();
        } else {
            return null;
        }
    }

}
