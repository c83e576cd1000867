/*
 * Stores and queries FXPatientSync rows through the inherited AbstractEntityDaoImpl. findByPatient
 * returns every row linked to a patient, in no defined order. sync links the row to the patient
 * before delegating to the inherited sync.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.PatientDao;
import be.seldetor.emr.client.dao.PatientSyncDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientSync;
import be.seldetor.emr.dto.javafx.dao.FXPatientSyncDao;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Root;

import java.util.List;

@Singleton
public class PatientSyncDaoImpl extends AbstractEntityDaoImpl<FXPatientSync> implements PatientSyncDao {

  /**
   * Attribute name of the patient link used in the criteria query.
   */
  private static final String PATIENT = "patient";

  protected final PatientDao patientDao;

  @Inject
  public PatientSyncDaoImpl(FXPatientSyncDao<FXPatientSync> fxDao, PatientDao patientDao, Context context) {
    super(fxDao, context);
    this.patientDao = patientDao;
  }

  @Override
  public List<FXPatientSync> findByPatient(final FXPatient patient) {
    CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
    CriteriaQuery<FXPatientSync> q = cb.createQuery(FXPatientSync.class);
    Root<FXPatientSync> entity = q.from(getEntityClass());
    q.select(entity);
    q.where(cb.equal(entity.get(PATIENT), patient));
    return getEntityMgr().createQuery(q).getResultList();
  }

  @Override
  public FXPatientSync sync(final FXPatientSync patientSync, final FXPatient patient) {
    patientSync.setPatient(patient);
    FXPatientSync attachedEntity = sync(patientSync);
    // The assertion runs only with -ea and checks by reference identity that the synced row holds
    // the very instance patientDao reports as attached.
    assert attachedEntity.getPatient() == patientDao.getAttached(patient);
    return attachedEntity;
  }

}
