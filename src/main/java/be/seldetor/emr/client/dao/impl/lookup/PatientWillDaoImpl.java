/*
 * Resolves a PatientWill code to its French or Dutch description by projecting a single String
 * column in a criteria query. The class has no @Singleton annotation, so each injection can
 * receive a new instance.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.PatientWillDao;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.PatientWill;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Root;

import java.util.List;

public class PatientWillDaoImpl extends LookupEntityDaoImpl<PatientWill> implements PatientWillDao {
    private static final String DESCRIPTION_NL = "descriptionNL";
    private static final String DESCRIPTION_FR = "descriptionFR";

    @Inject
    public PatientWillDaoImpl(Injector injector) {
        super(injector, PatientWill.class);
    }

    @Override
    public String getPatientWillDescription(final String code, final Language language) {
        final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<String> q = cb.createQuery(String.class);
        final Root<PatientWill> entity = q.from(getEntityClass());
        q.where(
            cb.equal(entity.get("code"), code.toLowerCase()));
        // FR selects the French description and every other language the Dutch one. Setting the
        // select after the where clause is fine, since the query runs only after both are set. A
        // null language throws at the switch.
        switch (language) {
            case FR:
                q.select(entity.<String>get(DESCRIPTION_FR));
                break;
            default:
                q.select(entity.<String>get(DESCRIPTION_NL));
                break;
        }

        final List<String> results = getEntityMgr().createQuery(q).getResultList();
        // No match yields null; with several matches, the first description returned is used.
        if (results != null && !results.isEmpty()) {
            return results.get(0);
        }
        return null;
    }
}
