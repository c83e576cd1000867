/*
 * Looks up ICD-10 code rows, either one row for a single code or all rows whose code is in a given
 * set.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.ICD10CodeDao;
import be.seldetor.emr.common.lookup.ICD10Code;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Root;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

public class ICD10CodeDaoImpl extends LookupEntityDaoImpl<ICD10Code> implements ICD10CodeDao {

    @Inject
    public ICD10CodeDaoImpl(final Injector injector) {
        super(injector, ICD10Code.class);
    }

    @Override
    public ICD10Code findICD10Code(final String icd10Code) {
        final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<ICD10Code> q = cb.createQuery(ICD10Code.class);
        final Root<ICD10Code> entity = q.from(getEntityClass());
        q.where(cb.equal(entity.get("icd10Code"), icd10Code));
        // A result list is read instead of getSingleResult, so duplicate codes give the first row
        // rather than an exception, and no match gives null.
        final List<ICD10Code> result = getEntityMgr().createQuery(q).getResultList();

        if (CollectionUtils.isNotEmpty(result)) {
            return result.get(0);
        }
        return null;
    }

    @Override
    public List<ICD10Code> findICD10Codes(final Set<String> codes) {
        List<ICD10Code> result = new ArrayList<>();
        // A null or empty set skips the query and returns a new empty list, so no IN clause is
        // ever built without values.
        if (CollectionUtils.isNotEmpty(codes)) {
            final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
            final CriteriaQuery<ICD10Code> q = cb.createQuery(ICD10Code.class);
            final Root<ICD10Code> entity = q.from(getEntityClass());
            q.where(entity.get("icd10Code").in(codes));
            // Codes absent from the table are simply missing from the result, and no order is set.
            result = getEntityMgr().createQuery(q).getResultList();
        }
        return result;
    }
}
