/*
 * Looks up one VISupport row by the value of its vi attribute, using a criteria query on the
 * inherited entity manager.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.VISupportDao;
import be.seldetor.emr.common.lookup.VISupport;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.persistence.EntityManager;
import jakarta.persistence.NoResultException;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Root;

public class VISupportDaoImpl extends LookupEntityDaoImpl<VISupport> implements VISupportDao {

	@Inject
	public VISupportDaoImpl(Injector injector) {
		super(injector, VISupport.class);
	}

	@Override
	public VISupport findByCompanyCode(final String code) {
		EntityManager entityMgr = getEntityMgr();
		CriteriaBuilder cb = entityMgr.getCriteriaBuilder();
		CriteriaQuery<VISupport> q = cb.createQuery(getEntityClass());
		Root<VISupport> entity = q.from(getEntityClass());
		// The company code is compared for equality with the vi attribute; no other column takes
		// part in the match.
		q.where(cb.equal(entity.get("vi"), code));
		try {
			// An empty result becomes null. If more than one row has the code, getSingleResult
			// throws NonUniqueResultException, which is not caught and reaches the caller.
			return entityMgr.createQuery(q).getSingleResult();
		} catch (NoResultException e) {
			// If no company has been found with this code, return null
			return null;
		}
	}
}
