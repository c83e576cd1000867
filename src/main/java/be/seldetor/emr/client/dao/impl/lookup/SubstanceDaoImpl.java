/*
 * Reads Substance lookup rows through the JPA criteria API, using the entity manager and entity
 * class held by LookupEntityDaoImpl. The only query returns substances that are not outdated,
 * sorted case-insensitively by the description column for the requested language.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.SubstanceDao;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.Substance;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Root;

import java.util.List;

/**
 * Dao used for the Substance table.
 *
 */
public class SubstanceDaoImpl extends LookupEntityDaoImpl<Substance> implements SubstanceDao {

	@Inject
	public SubstanceDaoImpl(final Injector injector) {
		super(injector, Substance.class);
	}

	@Override
	public List<Substance> findAllSubstances(final Language language) {
		CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<Substance> q = cb.createQuery(Substance.class);
		Root<Substance> entity = q.from(getEntityClass());
		// Rows whose outdated flag is true are always left out, and this method has no option to
		// include them.
		q.where(cb.isFalse(entity.get("outdated")));
		// Only FR sorts on the French description; every other language, including null, sorts on
		// the Dutch one.
		if (language == Language.FR) {
			q.orderBy(cb.asc(cb.lower(entity.get("descriptionFR"))));
		} else {
			q.orderBy(cb.asc(cb.lower(entity.get("descriptionNL"))));
		}
		return getEntityMgr().createQuery(q).getResultList();
	}

}
