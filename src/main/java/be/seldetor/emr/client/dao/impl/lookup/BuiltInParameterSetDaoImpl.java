/*
 * Looks up built-in parameter sets through JPA criteria queries. Each method builds a list of
 * predicates, ANDs them together and runs them on the entity manager inherited from
 * LookupEntityDaoImpl. Every query keeps only rows in the requested language, compared with the
 * enum constant's name, and only rows whose outdated flag is false. The methods differ in which
 * visibility flag they require and in whether gender and age narrow the result. A gender of MALE
 * or FEMALE keeps sets for that gender plus sets with no gender. Any other gender keeps only
 * gender-neutral sets, except in the planning query, where it leaves gender unfiltered.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.BuiltInParameterSetDao;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.BuiltInParameterSet;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

import java.util.ArrayList;
import java.util.List;

public class BuiltInParameterSetDaoImpl extends LookupEntityDaoImpl<BuiltInParameterSet> implements BuiltInParameterSetDao {

    /**
     * These are entity attribute names used in the criteria paths. They must match the
     * BuiltInParameterSet property names, or entity.get rejects them when the query is built.
     */
    private static final String LANGUAGE = "language";
    private static final String PLANNING_VISIBILITY = "planningVisibility";
    private static final String OUTDATED = "outdated";
    private static final String DROPDOWN_VISIBILITY = "parameterSetDropDownVisibility";
    private static final String TILL_AGE = "tillAge";
    private static final String FROM_AGE = "fromAge";
    private static final String GENDER = "gender";
    private static final String LAB_RESULT_DROPDOWN_VISIBILITY = "labResultSetDropDownVisibility";

    @Inject
    public BuiltInParameterSetDaoImpl(final Injector injector) {
        super(injector, BuiltInParameterSet.class);
    }

    @Override
    public List<BuiltInParameterSet> findParameterSets(final Language language) {
        // Returns every current set for the language, whatever its visibility flags, gender or age
        // range.
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<BuiltInParameterSet> q = cb.createQuery(getEntityClass());
        Root<BuiltInParameterSet> entity = q.from(getEntityClass());
        List<Predicate> predicates = new ArrayList<>();
        predicates.add(cb.equal(entity.get(LANGUAGE), language.name()));
        predicates.add(cb.equal(entity.get(OUTDATED), false));
        q.where(cb.and(predicates.toArray(new Predicate[0])));
        return getEntityMgr().createQuery(q).getResultList();
    }

    @Override
    public List<BuiltInParameterSet> findParameterSets(final Language language, final Gender gender, final boolean planningVisibility) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<BuiltInParameterSet> q = cb.createQuery(getEntityClass());
        Root<BuiltInParameterSet> entity = q.from(getEntityClass());
        List<Predicate> predicates = new ArrayList<>();
        predicates.add(cb.equal(entity.get(LANGUAGE), language.name()));
        predicates.add(cb.equal(entity.get(PLANNING_VISIBILITY), planningVisibility));
        predicates.add(cb.equal(entity.get(OUTDATED), false));

        // Only a definite gender narrows this result. For any other value, including null, no
        // gender predicate is added, so sets of every gender are returned.
        if (gender == Gender.MALE || gender == Gender.FEMALE) {
            predicates.add(cb.or(
                    cb.isNull(entity.get(GENDER)),
                    cb.equal(entity.get(GENDER), gender)));
        }

        q.where(cb.and(predicates.toArray(new Predicate[0])));
        return getEntityMgr().createQuery(q).getResultList();
    }

    @Override
    public List<BuiltInParameterSet> findParameterSetsForDropDown(final Language language, final Integer age, final Gender gender) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<BuiltInParameterSet> q = cb.createQuery(getEntityClass());
        Root<BuiltInParameterSet> entity = q.from(getEntityClass());
        List<Predicate> predicates = new ArrayList<>();
        predicates.add(cb.equal(entity.get(LANGUAGE), language.name()));
        predicates.add(cb.equal(entity.get(OUTDATED), false));
        predicates.add(cb.equal(entity.get(DROPDOWN_VISIBILITY), true));

        if (gender == Gender.MALE || gender == Gender.FEMALE) {
            predicates.add(cb.or(
                    cb.isNull(entity.get(GENDER)),
                    cb.equal(entity.get(GENDER), gender)));
        } else {
            // Without a definite gender, only sets with no gender are kept, so gender-specific
            // sets are hidden.
            predicates.add(cb.isNull(entity.get(GENDER)));
        }

        // Age bounds apply only when an age is given, and a null bound is treated as open. fromAge
        // is inclusive and tillAge is exclusive: for a set from 18 till 65, ages 18 and 64 match
        // but 65 does not.
        if (age != null) {
            predicates.add(cb.or(cb.isNull(entity.get(FROM_AGE)), cb.lessThanOrEqualTo(entity.get(FROM_AGE), age)));
            predicates.add(cb.or(cb.isNull(entity.get(TILL_AGE)), cb.greaterThan(entity.get(TILL_AGE), age)));
        }

        q.where(cb.and(predicates.toArray(new Predicate[0])));
        return getEntityMgr().createQuery(q).getResultList();
    }

    @Override
    public List<BuiltInParameterSet> findLabResultSetsForDropDown(final Language language, final Integer age, final Gender gender) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<BuiltInParameterSet> q = cb.createQuery(getEntityClass());
        Root<BuiltInParameterSet> entity = q.from(getEntityClass());
        List<Predicate> predicates = new ArrayList<>();
        predicates.add(cb.equal(entity.get(LANGUAGE), language.name()));
        predicates.add(cb.equal(entity.get(OUTDATED), false));
        // Applies the same filters as the parameter-set drop-down, but the lab-result visibility
        // flag decides inclusion instead.
        predicates.add(cb.equal(entity.get(LAB_RESULT_DROPDOWN_VISIBILITY), true));

        if (gender == Gender.MALE || gender == Gender.FEMALE) {
            predicates.add(cb.or(
                    cb.isNull(entity.get(GENDER)),
                    cb.equal(entity.get(GENDER), gender)));
        } else {
            predicates.add(cb.isNull(entity.get(GENDER)));
        }

        if (age != null) {
            predicates.add(cb.or(cb.isNull(entity.get(FROM_AGE)), cb.lessThanOrEqualTo(entity.get(FROM_AGE), age)));
            predicates.add(cb.or(cb.isNull(entity.get(TILL_AGE)), cb.greaterThan(entity.get(TILL_AGE), age)));
        }

        q.where(cb.and(predicates.toArray(new Predicate[0])));
        return getEntityMgr().createQuery(q).getResultList();
    }

    @Override
    public List<BuiltInParameterSet> findVitalParameterSets(final Language language, final Integer age, final Gender gender) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<BuiltInParameterSet> q = cb.createQuery(getEntityClass());
        Root<BuiltInParameterSet> entity = q.from(getEntityClass());
        List<Predicate> predicates = new ArrayList<>();
        predicates.add(cb.equal(entity.get(LANGUAGE), language.name()));
        predicates.add(cb.equal(entity.get(OUTDATED), false));
        // an age of -1 is looked up as 21
        Integer ageToUse = age != -1 ? age : 21;
        // Unlike the drop-down queries, fromAge has no null alternative here. Sets with a null
        // fromAge never match, because a comparison with null is not true in SQL. tillAge stays
        // exclusive and open when null: with ageToUse 40, a set from 18 till 40 is excluded and a
        // set from 40 till null is kept.
        predicates.add(cb.lessThanOrEqualTo(entity.get(FROM_AGE), ageToUse));
        predicates.add(cb.or(cb.greaterThan(entity.get(TILL_AGE), ageToUse), cb.isNull(entity.get(TILL_AGE))));
        if (gender == Gender.MALE || gender == Gender.FEMALE) {
            predicates.add(cb.or(
                    cb.isNull(entity.get(GENDER)),
                    cb.equal(entity.get(GENDER), gender)));
        } else {
            predicates.add(cb.isNull(entity.get(GENDER)));
        }

        q.where(cb.and(predicates.toArray(new Predicate[0])));
        // Asks the query to drop duplicate rows from the result list.
        q.distinct(true);
        return getEntityMgr().createQuery(q).getResultList();
    }
}
