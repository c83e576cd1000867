/*
 * Queries a patient's vaccination entities with JPA criteria, on top of the generic sub-contact
 * item DAO. One lookup returns the rows whose outdater and revision are unset and whose
 * indications collection contains a given indication. The other returns the rows that have an
 * outdater set. Both sort newest action date first.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.PatientDao;
import be.seldetor.emr.client.dao.SubContactDao;
import be.seldetor.emr.client.dao.VaccinationDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXVaccination;
import be.seldetor.emr.dto.javafx.dao.FXVaccinationDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

import java.util.ArrayList;
import java.util.List;

@Singleton
public class VaccinationDaoImpl extends SubContactItemDaoImpl<FXVaccination> implements VaccinationDao {

	@Inject
	public VaccinationDaoImpl(final FXVaccinationDao<FXVaccination> fxDao, final PatientDao patientDao, final SubContactDao subContactDao, final Context context, final Injector injector) {
		super(fxDao, patientDao, subContactDao, context, injector);
	}

	@Override
	public List<FXVaccination> findByIndication(final FXPatient patient, final String indication) {
		CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<FXVaccination> q = cb.createQuery(getEntityClass());
		Root<FXVaccination> vaccination = q.from(getEntityClass());

		List<Predicate> predicates = new ArrayList<>();
		predicates.add(cb.isNull(vaccination.get("outdater")));
		predicates.add(cb.isNull(vaccination.get("revision")));
		predicates.add(cb.equal(vaccination.get("patient"), patient));
		// isMember tests the indication string against the indications element collection, so only
		// an exact element match counts.
		predicates.add(cb.isMember(indication, vaccination.get("indications")));

		q.where(cb.and(predicates.toArray(new Predicate[0])));
		q.orderBy(cb.desc(vaccination.get("actionDate")));

		return getEntityMgr().createQuery(q).getResultList();
	}

	@Override
	public List<FXVaccination> findOutdatedByPatient(final FXPatient patient) {
		CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
		CriteriaQuery<FXVaccination> q = cb.createQuery(getEntityClass());
		Root<FXVaccination> vaccination = q.from(getEntityClass());

		List<Predicate> predicates = new ArrayList<>();
		// This reverses the outdater filter used above: only rows with an outdater set are kept,
		// while revision must still be unset.
		predicates.add(cb.isNotNull(vaccination.get("outdater")));
		predicates.add(cb.isNull(vaccination.get("revision")));
		predicates.add(cb.equal(vaccination.get("patient"), patient));

		q.where(cb.and(predicates.toArray(new Predicate[0])));
		q.orderBy(cb.desc(vaccination.get("actionDate")));

		return getEntityMgr().createQuery(q).getResultList();
	}
}
