/*
 * Translates day-period lookup rows between codes and Dutch or French descriptions, and lists the
 * descriptions. FR selects the French attribute and every other language selects the Dutch one.
 * All sorting and filtering happen in the database query. Single lookups return the first match or
 * null.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.DayPeriodDao;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.DayPeriod;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Root;

import java.util.List;

@Singleton
public class DayPeriodDaoImpl extends LookupEntityDaoImpl<DayPeriod> implements DayPeriodDao {

    /**
     * Entity attribute names for the criteria paths. They must match the DayPeriod entity.
     */
    private static final String DESCRIPTION_NL = "descriptionNL";
    private static final String DESCRIPTION_FR = "descriptionFR";
    private static final String CODE = "code";

    @Inject
    public DayPeriodDaoImpl(Injector injector) {
        super(injector, DayPeriod.class);
    }

    @Override
    public List<String> findAllDescriptions(Language userLanguage) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<String> q =
                cb.createQuery(String.class);
        Root<DayPeriod> entity =  q.from(getEntityClass());
        // Only FR picks the French column. NL, EN and any other constant use descriptionNL.
        switch(userLanguage) {
        case FR:
            q.select(entity.get(DESCRIPTION_FR));
            q.orderBy(cb.asc(entity.get(DESCRIPTION_FR)));
            break;
        default:
            q.select(entity.get(DESCRIPTION_NL));
            q.orderBy(cb.asc(entity.get(DESCRIPTION_NL)));
            break;
        }

        return getEntityMgr().createQuery(q).getResultList();
    }

    @Override
    public String findDayPeriodByDescription(String description, Language userLanguage) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<String> q =
                cb.createQuery(String.class);
        Root<DayPeriod> entity =  q.from(getEntityClass());

        q.select(entity.get(CODE));
        // The NL case and the default case build the same predicate, so every non-FR language
        // searches descriptionNL.
        switch(userLanguage) {
        case FR:
            q.where(cb.equal(entity.get(DESCRIPTION_FR), description));
            break;
        case NL:
            q.where(cb.equal(entity.get(DESCRIPTION_NL), description));
            break;
        default:
            q.where(cb.equal(entity.get(DESCRIPTION_NL), description));
            break;
        }
        List<String> result = getEntityMgr().createQuery(q).getResultList();
        // No match returns null and is not an error.
        if(result.size() > 0) {
            return result.get(0);
        } else {
            return null;
        }
    }

    @Override
    public String findDayPeriodByCode(String code, Language userLanguage) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<String> q =
                cb.createQuery(String.class);
        Root<DayPeriod> entity =  q.from(getEntityClass());

        q.where(cb.equal(entity.get(CODE), code));
        switch(userLanguage) {
        case FR:
            q.select(entity.get(DESCRIPTION_FR));
            break;
        case NL:
            q.select(entity.get(DESCRIPTION_NL));
            break;
        default:
            q.select(entity.get(DESCRIPTION_NL));
            break;
        }

        List<String> result = getEntityMgr().createQuery(q).getResultList();
        if(result.size() > 0) {
            return result.get(0);
        } else {
            return null;
        }
    }


}
