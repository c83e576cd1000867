/*
 * Lists the descriptions of all professional exposure lookup rows in one language, sorted without
 * regard to case. The class is registered as a singleton and keeps no state apart from constant
 * column names and what it inherits, so each call builds a fresh criteria query.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.ProfessionalExposureDao;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ProfessionalExposure;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Root;

import java.util.List;

@Singleton
public class ProfessionalExposureDaoImpl extends LookupEntityDaoImpl<ProfessionalExposure> implements ProfessionalExposureDao {

    private static final String DESCRIPTION_NL = "descriptionNL";
    private static final String DESCRIPTION_FR = "descriptionFR";

    @Inject
    public ProfessionalExposureDaoImpl(Injector injector) {
        super(injector, ProfessionalExposure.class);
    }

    @Override
    public List<String> findAllDescriptions(Language language) {
        final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<String> q = cb.createQuery(String.class);
        final Root<ProfessionalExposure> entity = q.from(getEntityClass());
        // NL and FR use their own column, and any other language, English included, falls back to
        // Dutch. The same column is selected and sorted on, lowercased only for sorting, and
        // duplicate descriptions are kept.
        switch (language) {
            case NL:
                q.select(entity.get(DESCRIPTION_NL));
                q.orderBy(cb.asc(cb.lower(entity.get(DESCRIPTION_NL))));
                break;
            case FR:
                q.select(entity.get(DESCRIPTION_FR));
                q.orderBy(cb.asc(cb.lower(entity.get(DESCRIPTION_FR))));
                break;
            default:
                q.select(entity.get(DESCRIPTION_NL));
                q.orderBy(cb.asc(cb.lower(entity.get(DESCRIPTION_NL))));
        }
        return getEntityMgr().createQuery(q).getResultList();
    }
}
