/*
 * Queries a patient's enrollments of one type through JPA criteria, as a singleton DAO built on
 * the sub-contact item DAO. Both finders apply the same null-outdater and null-revision filter
 * used by the other DAOs in this package, and both sort by newest actionDate first. findActive
 * adds a date and status test on top of the shared type filter.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.EnrollmentDao;
import be.seldetor.emr.client.dao.PatientDao;
import be.seldetor.emr.client.dao.SubContactDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.javafx.FXEnrollment;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.dao.FXEnrollmentDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Root;

import java.util.Date;
import java.util.List;

@Singleton
public class EnrollmentDaoImpl extends SubContactItemDaoImpl<FXEnrollment> implements EnrollmentDao {

	/**
	 * These attribute names are reused across predicates, so they must match the mapped field
	 * names of the enrollment entity.
	 */
	private static final String ENDDATE = "endDate";
	private static final String TYPE_CODE_COL = "typeCode";

	@Inject
	public EnrollmentDaoImpl(
			FXEnrollmentDao<FXEnrollment> fxDao,
			PatientDao patientDao,
			SubContactDao subContactDao,
			Context context,
			Injector injector
	) {
		super(fxDao, patientDao, subContactDao, context, injector);
	}

	@Override
	public List<FXEnrollment> findActive(final FXPatient patient, final String enrollmentType) {
		final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
		final CriteriaQuery<FXEnrollment> q = cb.createQuery(getEntityClass());
		final Root<FXEnrollment> enrollment = q.from(getEntityClass());
		q.where(
				cb.and(
					cb.isNull(enrollment.get("outdater")),
					cb.isNull(enrollment.get("revision")),
					cb.equal(enrollment.get("patient"), patient),
					cb.equal(enrollment.get(TYPE_CODE_COL), enrollmentType),
					cb.or(
						cb.and(
							cb.isNull(enrollment.get(ENDDATE)),
							cb.equal(enrollment.get("status"), StatusType.ACTIVE)
						),
						cb.and(
							cb.greaterThan(enrollment.get(ENDDATE), new Date()),
							cb.equal(enrollment.get("status"), StatusType.ACTIVE)
						)
					)
				)
		);
		q.orderBy(cb.desc(enrollment.get("actionDate")));
		return (getEntityMgr().createQuery(q)).getResultList();
	}

	@Override
	public List<FXEnrollment> findByEnrollmentType(FXPatient patient, String enrollmentType) {
		final CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
		final CriteriaQuery<FXEnrollment> q = cb.createQuery(getEntityClass());
		final Root<FXEnrollment> enrollment = q.from(getEntityClass());
		// This is the same filter as findActive without the date and status test, so ended and
		// inactive enrollments of the type are returned too.
		q.where(
				cb.and(
					cb.isNull(enrollment.get("outdater")),
					cb.isNull(enrollment.get("revision")),
					cb.equal(enrollment.get("patient"), patient),
					cb.equal(enrollment.get(TYPE_CODE_COL), enrollmentType)
				)
		);
		q.orderBy(cb.desc(enrollment.get("actionDate")));
		return (getEntityMgr().createQuery(q)).getResultList();
	}
}
