/*
 * Fetches VaccinIndScheme rows whose indicationCode is in a given set, through one criteria IN
 * query on the inherited entity manager.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.VaccinIndSchemeLookupDao;
import be.seldetor.emr.common.lookup.VaccinIndScheme;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Root;

import java.util.List;
import java.util.Set;

/**
 * Lookup DAO for vaccination scheme
 *
 */
public class VaccinIndSchemeLookupDaoImpl extends LookupEntityDaoImpl<VaccinIndScheme>
		implements VaccinIndSchemeLookupDao {

	@Inject
	public VaccinIndSchemeLookupDaoImpl(final Injector injector) {
		super(injector, VaccinIndScheme.class);
	}

	@Override
	public List<VaccinIndScheme> findAllSchemesForIndications(final Set<String> indications) {
		CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<VaccinIndScheme> q = cb.createQuery(VaccinIndScheme.class);
		Root<VaccinIndScheme> entity = q.from(getEntityClass());

		// Every code in the set goes into the IN predicate, blank ones included, unlike the VOS
		// lookups that skip blanks. A null set throws NullPointerException in the loop.
		CriteriaBuilder.In<String> in = cb.in(entity.get("indicationCode"));
		for (String code : indications) {
			in.value(code);
		}
		q.where(in);
		// No ordering is set, so callers get the rows in database order.
		return getEntityMgr().createQuery(q).getResultList();
	}

}
