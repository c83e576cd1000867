/*
 * Looks up Map3CharNihiiToSpecialty rows, whose identity is an embedded key made of last3charNihii
 * and specialtyId. Both queries navigate into that key through the attribute path
 * map3CharNihiiToSpecialtyPK, so the strings used there must match the entity mapping. findByPK
 * matches both key parts and yields at most one entity. findSpecialtyByLast3CharNihii matches only
 * the first part and yields every row that shares it. Both methods catch any exception and return
 * null instead.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.Map3CharNihiiToSpecialtyDao;
import be.seldetor.emr.common.lookup.Map3CharNihiiToSpecialty;
import be.seldetor.emr.common.lookup.Map3CharNihiiToSpecialtyPK;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Root;

import java.util.List;

@Singleton
public class Map3CharNihiiToSpecialtyDaoImpl extends LookupEntityDaoImpl<Map3CharNihiiToSpecialty> implements Map3CharNihiiToSpecialtyDao {

    @Inject
    public Map3CharNihiiToSpecialtyDaoImpl(final Injector injector) {
        super(injector, Map3CharNihiiToSpecialty.class);
    }

    @Override
    public Map3CharNihiiToSpecialty findByPK(final Map3CharNihiiToSpecialtyPK map3CharNihiiToSpecialtyPK) {
        final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<Map3CharNihiiToSpecialty> q = cb.createQuery(Map3CharNihiiToSpecialty.class);
        final Root<Map3CharNihiiToSpecialty> entity = q.from(getEntityClass());

        // Both key parts must match, so a key holding last3charNihii "001" and a given specialtyId
        // selects only the row with exactly that pair.
        q.where(
            cb.and(
                cb.equal(entity.get("map3CharNihiiToSpecialtyPK").get("last3charNihii"), map3CharNihiiToSpecialtyPK.getLast3charNihii()),
                cb.equal(entity.get("map3CharNihiiToSpecialtyPK").get("specialtyId"), map3CharNihiiToSpecialtyPK.getSpecialtyId())
            )
        );

        // getSingleResult throws when zero or several rows match, and the catch turns those cases
        // and any other failure into null. A null result therefore covers both a missing row and a
        // failed query.
        try{
            return getEntityMgr().createQuery(q).getSingleResult();
        }catch (Exception e){
            return null;
        }
    }

    @Override
    public List<Map3CharNihiiToSpecialty> findSpecialtyByLast3CharNihii(final String last3charNihii) {
        final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<Map3CharNihiiToSpecialty> q = cb.createQuery(getEntityClass());
        final Root<Map3CharNihiiToSpecialty> entity = q.from(getEntityClass());

        q.where(cb.equal(entity.get("map3CharNihiiToSpecialtyPK").get("last3charNihii"), last3charNihii));
        try {
            return getEntityMgr().createQuery(q).getResultList();

        } catch (Exception e) {
            // A failed query yields null rather than an empty list, so callers must handle both.
            return null;
        }
    }
}
