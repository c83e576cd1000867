/*
 * Looks up the thesaurus code mappings that belong to an enrollment type. It is a singleton DAO
 * built on the generic lookup base, which supplies the entity manager and the entity class.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.EnrollmentCodeToThesaurusCodesDao;
import be.seldetor.emr.common.lookup.EnrollmentCodeToThesaurusCodes;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Root;

import java.util.List;

@Singleton
public class EnrollmentCodeToThesaurusCodesDaoImpl extends LookupEntityDaoImpl<EnrollmentCodeToThesaurusCodes> implements EnrollmentCodeToThesaurusCodesDao {


    @Inject
    public EnrollmentCodeToThesaurusCodesDaoImpl(final Injector injector) {
        super(injector, EnrollmentCodeToThesaurusCodes.class);
    }

    @Override
    public List<EnrollmentCodeToThesaurusCodes> findByEnrollmentType(final String enrollmentType) {
        final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        final CriteriaQuery<EnrollmentCodeToThesaurusCodes> q = cb.createQuery(EnrollmentCodeToThesaurusCodes.class);
        final Root<EnrollmentCodeToThesaurusCodes> entity = q.from(getEntityClass());

        // The argument goes to LIKE unchanged and no wildcards are added. A plain value therefore
        // matches exactly, while any % or _ the caller passes acts as a pattern.
        q.where(cb.like(entity.get("enrollmentType"), enrollmentType));

        return getEntityMgr().createQuery(q).getResultList();
    }

}
