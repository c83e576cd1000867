/*
 * Returns every VaccinDisease row, unfiltered, sorted by orderId ascending through a single
 * criteria query.
 */
package be.seldetor.emr.client.dao.impl.lookup;

import be.seldetor.emr.client.dao.lookup.VaccinDiseaseLookupDao;
import be.seldetor.emr.common.lookup.VaccinDisease;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Root;

import java.util.List;

/**
 * Lookup DAO for vaccination disease
 *
 */
public class VaccinDiseaseLookupDaoImpl extends LookupEntityDaoImpl<VaccinDisease>
		implements VaccinDiseaseLookupDao {

	@Inject
	public VaccinDiseaseLookupDaoImpl(final Injector injector) {
		super(injector, VaccinDisease.class);
	}

	@Override
	public List<VaccinDisease> lookupSchemeTemplate() {

		CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<VaccinDisease> q = cb.createQuery(VaccinDisease.class);
		Root<VaccinDisease> entity = q.from(getEntityClass());
		// orderId is the only sort key, so rows that share an orderId value come back in no
		// defined relative order.
		q.orderBy(cb.asc(entity.get("orderId")));
		return getEntityMgr().createQuery(q).getResultList();
	}
}
