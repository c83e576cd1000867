/*
 * Queries the default care elements tied to a care approach. Most finders share one substring LIKE
 * search on a named attribute and return every row that contains the key. findByCareApproach
 * instead makes a case-insensitive exact match on careApproach, combined with a language filter,
 * and returns a single row.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.DefaultCareElementForCareApproachDao;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.DefaultCareElementForCareApproach;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Root;

import java.util.List;

@Singleton
public class DefaultCareElementForCareApproachDaoImpl extends LookupEntityDaoImpl<DefaultCareElementForCareApproach>
implements DefaultCareElementForCareApproachDao {

    @Inject
    public DefaultCareElementForCareApproachDaoImpl(final Injector injector) {
        super(injector, DefaultCareElementForCareApproach.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<DefaultCareElementForCareApproach> findAllByCareApproach(final String careApproach) {
        return findBySearchKey(careApproach, "careApproach");
    }

    @Override
    public DefaultCareElementForCareApproach findByCareApproach(final String careApproach, final Language language) {
        // FR maps to "FR". Every other value, null and EN included, maps to "NL". The stored
        // language attribute is compared with the enum's name string.
        String languageStr;
        if (language == Language.FR) {
            languageStr= Language.FR.name();
        } else {
            languageStr= Language.NL.name();
        }
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<DefaultCareElementForCareApproach> q =
                cb.createQuery(DefaultCareElementForCareApproach.class);
        Root<DefaultCareElementForCareApproach> entity = q.from(getEntityClass());
        // The two predicates passed to where are ANDed. The careApproach comparison lower-cases
        // both sides, and careApproach must be non-null for toLowerCase.
        q.where(
                cb.equal(cb.lower(entity.get("careApproach")), careApproach.toLowerCase()),
                cb.equal(entity.get("language"), languageStr));
        List<DefaultCareElementForCareApproach> resultList =  getEntityMgr().createQuery(q).getResultList();
        // When several rows match, the first one returned is used.
        return resultList.isEmpty() ? null : resultList.get(0);
    }

    @Override
    public List<DefaultCareElementForCareApproach> findByTitle(String title) {
        // The attribute names passed to findBySearchKey must match the entity's attribute names
        // exactly.
        return findBySearchKey(title, "title");
    }

    @Override
    public List<DefaultCareElementForCareApproach> findByICPC2Code(String ICPC2Code) {
        return findBySearchKey(ICPC2Code, "ICPC2Code");
    }

    @Override
    public List<DefaultCareElementForCareApproach> findByIBUICode(String IBUICode) {
        return findBySearchKey(IBUICode, "IBUICode");
    }

    @Override
    public List<DefaultCareElementForCareApproach> findByICD10Code(String ICD10Code) {
        return findBySearchKey(ICD10Code, "ICD10Code");
    }

    @Override
    public List<DefaultCareElementForCareApproach> findByStatus(String status) {
        return findBySearchKey(status, "status");
    }

    @SuppressWarnings("unchecked")
    private List<DefaultCareElementForCareApproach> findBySearchKey(final String searchKey , final String searchField) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<DefaultCareElementForCareApproach> q =
                cb.createQuery(DefaultCareElementForCareApproach.class);
        Root<DefaultCareElementForCareApproach> entity = q.from(getEntityClass());
        q.where(cb.like(entity.get(searchField), "%" + searchKey + "%"));
        return getEntityMgr().createQuery(q).getResultList();
    }
}
