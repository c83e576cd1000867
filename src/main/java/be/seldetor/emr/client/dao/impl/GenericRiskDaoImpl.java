/*
 * Provides shared finders for a patient's risk entities, parameterised on a concrete FXRisk
 * subtype and the entity class returned by getEntityClass(). findByStatus is a plain filtered
 * query. The paginated findByPatient takes the criteria built by the inherited
 * buildPaginatedFindCriteria and adds an optional status filter and an optional result cap.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.GenericRiskDao;
import be.seldetor.emr.client.dao.PatientDao;
import be.seldetor.emr.client.dao.SubContactDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.common.dto.request.PaginatedRiskRequest;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXRisk;
import be.seldetor.emr.dto.javafx.dao.FXAbstractEntityDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.persistence.TypedQuery;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public abstract class GenericRiskDaoImpl<T extends FXRisk>
		extends SubContactItemDaoImpl<T>
		implements GenericRiskDao<T> {

	@Inject
	public GenericRiskDaoImpl(
			FXAbstractEntityDao<T> fxDao,
			PatientDao patientDao,
			SubContactDao subContactDao,
			Context context,
			Injector injector
	) {
		super(fxDao, patientDao, subContactDao, context, injector);
	}

	@Override
	public List<T> findByStatus(final FXPatient patient, final StatusType status) {
		final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
		final CriteriaQuery<T> q = cb.createQuery(getEntityClass());
		final Root<T> risk = q.from(getEntityClass());

		// Returns current rows only (null outdater and revision) for this patient in exactly one
		// status, newest actionDate first.
		q.where(
				cb.and(
					cb.isNull(risk.get("outdater")),
					cb.isNull(risk.get("revision")),
					cb.equal(risk.get("status"), status),
					cb.equal(risk.get("patient"), patient)
				)
		);
		q.orderBy(cb.desc(risk.get("actionDate")));

		return (getEntityMgr().createQuery(q)).getResultList();
	}

	@Override
	public List<Object[]> findByPatient(
			final FXPatient patient,
			final PaginatedRiskRequest request,
			final Integer limit
	) {
		final CriteriaQuery<Object[]> query = buildPaginatedFindCriteria(patient, request);
		// The criteria from buildPaginatedFindCriteria must have the risk entity as their first
		// root, because the status attribute is read from it.
		final Root<?> from = query.getRoots().iterator().next();
		Predicate where = query.getRestriction();

		if (CollectionUtils.isNotEmpty(request.getStatuses())) {
			final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
			final Predicate statusPredicate = from.get("status").in(request.getStatuses());
			where = cb.and(where, statusPredicate);
			query.where(where);
		}
		final TypedQuery<Object[]> tq = getEntityMgr().createQuery(query);
		// A null limit leaves the result unbounded; for example, a limit of 20 caps it at twenty
		// rows.
		if (limit != null) {
			tq.setMaxResults(limit);
		}

		return tq.getResultList();
	}
}
