/*
 * Finds the specialty access rows for built-in parameter sets that belong to one specialty id,
 * using a single equality criteria query on the inherited entity manager.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.BuiltInParameterSetSpecialtyAccessDoa;
import be.seldetor.emr.common.lookup.BuiltInParameterSetSpecialtyAccess;

import com.google.inject.Inject;
import com.google.inject.Injector;

import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

import java.util.Collections;
import java.util.List;

public class BuiltInParameterSetSpecialtyAccessDaoImpl extends LookupEntityDaoImpl<BuiltInParameterSetSpecialtyAccess> implements BuiltInParameterSetSpecialtyAccessDoa {

    @Inject
    public BuiltInParameterSetSpecialtyAccessDaoImpl(final Injector injector) {
        super(injector, BuiltInParameterSetSpecialtyAccess.class);
    }

    @Override
    public List<BuiltInParameterSetSpecialtyAccess> findBySpecialtyId(final Long specialtyId) {
        // A null id returns an immutable empty list without a database round trip, so callers must
        // not try to add to the result.
        if (specialtyId == null) {
            return Collections.emptyList();
        }
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<BuiltInParameterSetSpecialtyAccess> q = cb.createQuery(getEntityClass());
        Root<BuiltInParameterSetSpecialtyAccess> entity = q.from(getEntityClass());
        // specialtyId is the attribute name on the access entity, and matching is exact.
        final Predicate predicate = cb.equal(entity.get("specialtyId"), specialtyId);
        q.where(predicate);
        return getEntityMgr().createQuery(q).getResultList();
    }
}
