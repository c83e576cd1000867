/*
 * Reads a patient's family history entries as a singleton DAO. The status-based and paginated
 * lookups are inherited from GenericRiskDaoImpl.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.FamilyHistoryDao;
import be.seldetor.emr.client.dao.PatientDao;
import be.seldetor.emr.client.dao.SubContactDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.dto.javafx.FXFamilyHistory;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.dao.FXFamilyHistoryDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Root;

import java.util.List;

@Singleton
public class FamilyHistoryDaoImpl extends GenericRiskDaoImpl<FXFamilyHistory> implements FamilyHistoryDao {

	@Inject
	public FamilyHistoryDaoImpl(
			FXFamilyHistoryDao<FXFamilyHistory> fxDao,
			PatientDao patientDao,
			SubContactDao subContactDao,
			Context context,
			Injector injector
	) {
		super(fxDao, patientDao, subContactDao, context, injector);
	}

	@Override
	public List<FXFamilyHistory> findByPatient(FXPatient patient) {
		final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
		// The query names the concrete FXFamilyHistory class rather than calling getEntityClass(),
		// so the result type is fixed to this entity.
		final CriteriaQuery<FXFamilyHistory> q = cb.createQuery(FXFamilyHistory.class);
		final Root<FXFamilyHistory> familyHistory = q.from(FXFamilyHistory.class);
		// Keeps entries of the given patient whose outdater and revision are null, whatever their
		// status, unlike the inherited findByStatus.
		q.where(
				cb.and(
					cb.isNull(familyHistory.get("outdater")),
					cb.isNull(familyHistory.get("revision")),
					cb.equal(familyHistory.get("patient"), patient)
				)
		);
		// Entries run newest actionDate first; entries sharing an actionDate come back in no
		// defined order.
		q.orderBy(cb.desc(familyHistory.get("actionDate")));

		return (getEntityMgr().createQuery(q)).getResultList();
	}
}
