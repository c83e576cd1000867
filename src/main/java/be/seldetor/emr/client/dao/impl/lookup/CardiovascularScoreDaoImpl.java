/*
 * Finds cardiovascular score rows that fit a patient's age, gender and smoking status, using one
 * criteria query whose predicates are ANDed. An unknown gender yields an empty list without
 * running the query.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.CardiovascularScoreDao;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.lookup.CardiovascularScore;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

import java.util.ArrayList;
import java.util.List;

public class CardiovascularScoreDaoImpl extends LookupEntityDaoImpl<CardiovascularScore> implements CardiovascularScoreDao {

    private static final String TILL_AGE = "tillAge";
    private static final String FROM_AGE = "fromAge";
    private static final String GENDER = "gender";
    private static final String SMOKING = "smoking";

    @Inject
    public CardiovascularScoreDaoImpl(final Injector injector) {
        super(injector, CardiovascularScore.class);
    }

    @Override
    public List<CardiovascularScore> findByPatientData(final int age, final Gender gender, final boolean smoking) {
        // Gender must match exactly here; there is no fallback to rows with a null gender. So
        // UNKNOWN returns early, and the list it returns is mutable.
        if (Gender.UNKNOWN == gender) {
            return new ArrayList<>();
        }

        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<CardiovascularScore> q = cb.createQuery(CardiovascularScore.class);
        Root<CardiovascularScore> entity = q.from(getEntityClass());
        List<Predicate> predicates = new ArrayList<>();

        // Both age bounds are inclusive and open when null. A row from 40 till 49 matches ages 40
        // through 49, and age 50 only matches rows whose tillAge is null or at least 50.
        predicates.add(cb.or(
                cb.isNull(entity.get(FROM_AGE)),
                cb.lessThanOrEqualTo(entity.get(FROM_AGE), age)));
        predicates.add(cb.or(
                cb.isNull(entity.get(TILL_AGE)),
                cb.greaterThanOrEqualTo(entity.get(TILL_AGE), age)));
        predicates.add(cb.equal(entity.get(GENDER), gender));
        // Smoking must match the flag exactly, so smokers and non-smokers draw from separate rows.
        predicates.add(cb.equal(entity.get(SMOKING), smoking));

        q.where(cb.and(predicates.toArray(new Predicate[0])));
        return getEntityMgr().createQuery(q).getResultList();

    }
}
