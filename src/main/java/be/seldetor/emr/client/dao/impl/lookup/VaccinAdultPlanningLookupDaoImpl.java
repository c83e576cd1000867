/*
 * Fetches VaccinAdultPlanning rows whose linked vaccinIndication has a given code, or one of
 * several codes. Both queries navigate the vaccinIndication association to its code attribute and
 * apply no ordering, so results come back in database order.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.VaccinAdultPlanningLookupDao;
import be.seldetor.emr.common.lookup.VaccinAdultPlanning;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Root;

import java.util.List;

public class VaccinAdultPlanningLookupDaoImpl extends LookupEntityDaoImpl<VaccinAdultPlanning>
		implements VaccinAdultPlanningLookupDao {

	@Inject
	public VaccinAdultPlanningLookupDaoImpl(final Injector injector) {
		super(injector, VaccinAdultPlanning.class);
	}

	@Override
	public List<VaccinAdultPlanning> findAllAdultPlanningForIndication(final String indication) {
		CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<VaccinAdultPlanning> q = cb.createQuery(VaccinAdultPlanning.class);
		Root<VaccinAdultPlanning> entity = q.from(getEntityClass());
		// Navigating entity.vaccinIndication.code is an implicit inner join, so rows without an
		// indication never match.
		q.where(cb.equal(entity.get("vaccinIndication").get("code"), indication));
		return getEntityMgr().createQuery(q).getResultList();
	}

	@Override
	public List<VaccinAdultPlanning> findAllAdultPlanningForIndications(final List<String> indications) {
		CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<VaccinAdultPlanning> q = cb.createQuery(VaccinAdultPlanning.class);
		Root<VaccinAdultPlanning> entity = q.from(getEntityClass());
		// The list's values form the IN set as given: ["A", "B"] matches planning rows whose
		// indication code is A or B.
		q.where(entity.get("vaccinIndication").get("code").in(indications));
		return getEntityMgr().createQuery(q).getResultList();
	}
}
