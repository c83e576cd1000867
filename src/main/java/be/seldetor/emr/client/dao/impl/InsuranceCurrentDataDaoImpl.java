/*
 * Loads the one insurance current data record of a patient, matched on the patient's localId
 * through a path navigation instead of an explicit join, and returns null when the patient has
 * none.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.InsuranceCurrentDataDao;
import be.seldetor.emr.client.dao.PatientDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.dto.javafx.FXInsuranceCurrentData;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.dao.FXInsuranceCurrentDataDao;

import jakarta.inject.Inject;
import jakarta.persistence.NoResultException;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Path;
import jakarta.persistence.criteria.Root;

public class InsuranceCurrentDataDaoImpl extends
    AbstractEntityDaoImpl<FXInsuranceCurrentData> implements
    InsuranceCurrentDataDao {

  protected final PatientDao patientDao;

  @Inject
  public InsuranceCurrentDataDaoImpl(
      final FXInsuranceCurrentDataDao<FXInsuranceCurrentData> fxDao, final Context context,
      final PatientDao patientDao) {
    super(fxDao, context);
    this.patientDao = patientDao;
  }

  /**
   * getSingleResult throws NoResultException when nothing matches, which becomes null here. If
   * several rows match, the NonUniqueResultException is not caught and reaches the caller.
   */
  @Override
  public FXInsuranceCurrentData findByPatient(final FXPatient patient) {
    final CriteriaBuilder builder = getEntityMgr().getCriteriaBuilder();
    final CriteriaQuery<FXInsuranceCurrentData> query = builder
        .createQuery(FXInsuranceCurrentData.class);
    final Root<FXInsuranceCurrentData> queryFrom = query.from(FXInsuranceCurrentData.class);
    final Path<Long> patientPath = queryFrom.get("patient").get("localId");
    query.where(builder.equal(patientPath, patient.getLocalId()));
    query.select(queryFrom);
    try {
      return getEntityMgr().createQuery(query).getSingleResult();
    } catch (final NoResultException nre) {
      return null;
    }
  }
}
