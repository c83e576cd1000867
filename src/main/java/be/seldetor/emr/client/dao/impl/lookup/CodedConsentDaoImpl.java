/*
 * Singleton DAO for coded consents. One method returns a consent's description in a requested
 * language by selecting just that column. The other lists consents filtered by the physio flag.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.CodedConsentDao;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.CodedConsent;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Root;

import java.util.List;

@Singleton
public class CodedConsentDaoImpl extends DescriptionLookupEntityDaoImpl<CodedConsent> implements CodedConsentDao {

    private static final String DESCRIPTION_NL = "descriptionNL";
    private static final String DESCRIPTION_FR = "descriptionFR";
    private static final String DESCRIPTION_EN = "descriptionEN";

    @Inject
    public CodedConsentDaoImpl(final Injector injector) {
        super(injector, CodedConsent.class);
    }

    @Override
    public String getDescriptionByCodedConsent(final String code, final Language language) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<String> q = cb.createQuery(String.class);
        Root<CodedConsent> entity = q.from(getEntityClass());
        // The code is lowercased before the comparison, so stored codes must be lowercase to
        // match. An argument of "ABC" is looked up as "abc".
        q.where(cb.equal(entity.get("code"), code.toLowerCase()));

        // The language picks which description column is projected. FR and EN have their own
        // columns, and every other language falls back to the NL column.
        switch (language) {
            case FR:
                q.select(entity.get(DESCRIPTION_FR));
                break;
            case EN:
                q.select(entity.get(DESCRIPTION_EN));
                break;
            default:
                q.select(entity.get(DESCRIPTION_NL));
                break;
        }

        List<String> results = getEntityMgr().createQuery(q).getResultList();
        // If several consents share the code, the first row returned is used, with no ordering
        // applied. No match gives null.
        if (results != null && !results.isEmpty()) {
            return results.get(0);
        } else {
            return null;
        }
    }


    @Override
    public List<CodedConsent> findAll(final boolean isPhysio) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<CodedConsent> q = cb.createQuery(CodedConsent.class);
        Root<CodedConsent> entity = q.from(getEntityClass());
        // physio is matched exactly, so a consent with a null physio value is returned for neither
        // true nor false.
        q.where(cb.equal(entity.get("physio"), isPhysio));
        return getEntityMgr().createQuery(q).getResultList();
    }
}
