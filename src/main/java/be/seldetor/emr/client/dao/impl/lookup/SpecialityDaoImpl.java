/*
 * Reads LookupSpeciality lookup rows through the inherited description lookups, adding a JPA
 * criteria query that projects a speciality's code from its id.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.SpecialityDao;
import be.seldetor.emr.common.lookup.LookupSpeciality;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Root;

@Singleton
public class SpecialityDaoImpl extends DescriptionLookupEntityDaoImpl<LookupSpeciality> implements SpecialityDao {
    private static final String CODE = "code";

    @Inject
    public SpecialityDaoImpl(final Injector injector) {
        super(injector, LookupSpeciality.class);
    }

    /**
     * Selects just the code column for the given id. If no row has that id, getSingleResult throws
     * NoResultException, which is not caught, so callers get an exception rather than null.
     */
    @Override
    public String findCodeById(final Long id) {
        final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<String> q = cb.createQuery(String.class);
        final Root<LookupSpeciality> entity = q.from(getEntityClass());

        final String fieldName = CODE;
        q.select(entity.get(CODE));
        q.where(cb.equal(entity.get("id"), id));
        String result = getEntityMgr().createQuery(q).getSingleResult();

        return result;
    }
}
