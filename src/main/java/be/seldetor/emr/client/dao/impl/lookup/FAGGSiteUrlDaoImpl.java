/*
 * Fetches the FAGG site URL record for a CNK code and returns null when that code has none. It
 * uses the same criteria-query pattern as the other lookup DAOs, through the entity manager
 * supplied by the base class.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.FAGGSiteUrlDao;
import be.seldetor.emr.common.lookup.FAGGSiteUrl;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.persistence.EntityManager;
import jakarta.persistence.NoResultException;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Root;

public class FAGGSiteUrlDaoImpl extends LookupEntityDaoImpl<FAGGSiteUrl> implements FAGGSiteUrlDao {

    @Inject
    public FAGGSiteUrlDaoImpl(final Injector injector) {
        super(injector, FAGGSiteUrl.class);
    }

    @Override
    public FAGGSiteUrl findByCnkCode(final String cnk) {
        final EntityManager entityMgr = getEntityMgr();
        final CriteriaBuilder cb = entityMgr.getCriteriaBuilder();
        final CriteriaQuery<FAGGSiteUrl> q = cb.createQuery(entityClass);
        final Root<FAGGSiteUrl> faggSiteUrl = q.from(entityClass);
        q.where(cb.equal(faggSiteUrl.get("cnk"), cnk));
        // Only NoResultException is swallowed. A missing CNK yields null, while two rows with the
        // same CNK still throw NonUniqueResultException to the caller.
        try {
            return entityMgr.createQuery(q).getSingleResult();
        } catch (final NoResultException e) {
            //no record is found
        }
        return null;
    }

}
