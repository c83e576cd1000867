/*
 * Reads a patient's health insurance records through JPA criteria queries, always matching the
 * patient by its localId through a join. The list finders are ordered by the database. The two
 * "latest" finders instead fetch every matching row, sort them in memory with
 * HEALTH_INSURANCE_COMPARATOR, whose first key comes from InsuranceType.getSortOrder rather than
 * from a column, and return the first element. They return null when no row matches.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.HealthInsuranceDao;
import be.seldetor.emr.client.dao.PatientDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.common.enums.insurability.InsuranceType;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.dao.FXHealthInsuranceDao;

import jakarta.inject.Inject;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Join;
import jakarta.persistence.criteria.Root;
import jakarta.persistence.metamodel.EntityType;

import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.ObjectUtils;

public class HealthInsuranceDaoImpl extends AbstractEntityDaoImpl<FXHealthInsurance> implements
    HealthInsuranceDao {

  /**
   * Sorts by type sort order ascending, then startDate descending, then id descending, then
   * localId descending, so the first element has the preferred type and the most recent start. For
   * two records of equal type, the one that started later sorts first. ObjectUtils.compare treats
   * a null id as smaller, and because the arguments are reversed, a record without an id sorts
   * after one that has an id.
   */
  private static final Comparator<FXHealthInsurance> HEALTH_INSURANCE_COMPARATOR = new Comparator<FXHealthInsurance>() {
    @Override
    public int compare(final FXHealthInsurance o1, final FXHealthInsurance o2) {
      final int typeComparison = Integer.compare(InsuranceType.getSortOrder(o1.getType()),
          InsuranceType.getSortOrder(o2.getType()));

      if (typeComparison == 0) {
        final int startDateComparison = o2.getStartDate().compareTo(o1.getStartDate());
        if (startDateComparison == 0) {
          final int idComparison = ObjectUtils.compare(o2.getId(), o1.getId());
          if (idComparison == 0) {
            return Long.compare(o2.getLocalId(), o1.getLocalId());
          }

          return idComparison;
        }

        return startDateComparison;
      }

      return typeComparison;
    }
  };

  protected final PatientDao patientDao;

  @Inject
  public HealthInsuranceDaoImpl(final FXHealthInsuranceDao<FXHealthInsurance> fxDao,
      final Context context, final PatientDao patientDao) {
    super(fxDao, context);
    this.patientDao = patientDao;
  }

  /**
   * Sorted in the query by startDate newest first, then by the stored type and endDate ascending;
   * the in-memory comparator is not used here.
   */
  @Override
  public List<FXHealthInsurance> findByPatient(final FXPatient patient) {
    final CriteriaBuilder builder = getEntityMgr().getCriteriaBuilder();
    final CriteriaQuery<FXHealthInsurance> query = builder.createQuery(FXHealthInsurance.class);
    final Root<FXHealthInsurance> healthInsurance = query.from(FXHealthInsurance.class);
    final EntityType<FXHealthInsurance> HealthInsurance_ = healthInsurance.getModel();
    final Join<FXHealthInsurance, FXPatient> patientInfo = healthInsurance.join(
        HealthInsurance_.getSingularAttribute("patient", FXPatient.class));
    query.where(builder.equal(patientInfo.get("localId"), patient.getLocalId()));
    query.orderBy(builder.desc(healthInsurance.get("startDate")),
        builder.asc(healthInsurance.get("type")), builder.asc(healthInsurance.get("endDate")));
    return getEntityMgr().createQuery(query).getResultList();
  }

  /**
   * Loads all of the patient's insurances with no date filter and returns the first one under the
   * comparator.
   */
  @Override
  public FXHealthInsurance findLatestByPatient(final FXPatient patient) {
    final CriteriaBuilder builder = getEntityMgr().getCriteriaBuilder();
    final CriteriaQuery<FXHealthInsurance> query = builder.createQuery(FXHealthInsurance.class);
    final Root<FXHealthInsurance> healthInsurance = query.from(FXHealthInsurance.class);
    final EntityType<FXHealthInsurance> HealthInsurance_ = healthInsurance.getModel();
    final Join<FXHealthInsurance, FXPatient> patientInfo = healthInsurance.join(
        HealthInsurance_.getSingularAttribute("patient", FXPatient.class));
    query.where(builder.equal(patientInfo.get("localId"), patient.getLocalId()));
    final List<FXHealthInsurance> resultList = getEntityMgr().createQuery(query).getResultList();
    resultList.sort(HEALTH_INSURANCE_COMPARATOR);
    return CollectionUtils.isNotEmpty(resultList) ? resultList.get(0) : null;
  }

  /**
   * Same selection as findLatestByPatient, but only over insurances active at call time. now is
   * read once, so both date bounds use the same instant.
   */
  @Override
  public FXHealthInsurance findLatestActiveByPatient(final FXPatient patient) {
    final Date now = new Date();
    final CriteriaBuilder builder = getEntityMgr().getCriteriaBuilder();
    final CriteriaQuery<FXHealthInsurance> query = builder.createQuery(FXHealthInsurance.class);
    final Root<FXHealthInsurance> healthInsurance = query.from(FXHealthInsurance.class);
    final EntityType<FXHealthInsurance> HealthInsurance_ = healthInsurance.getModel();
    final Join<FXHealthInsurance, FXPatient> patientInfo = healthInsurance.join(
        HealthInsurance_.getSingularAttribute("patient", FXPatient.class));
    // active: started at or before now and not yet ended
    query.where(
        builder.and(builder.equal(patientInfo.get("localId"), patient.getLocalId()),
            builder.lessThanOrEqualTo(healthInsurance.get("startDate"), now)),
        builder.or(
            builder.greaterThanOrEqualTo(healthInsurance.get("endDate"), now),
            builder.isNull(healthInsurance.get("endDate"))
        ));
    final List<FXHealthInsurance> resultList = getEntityMgr().createQuery(query).getResultList();
    resultList.sort(HEALTH_INSURANCE_COMPARATOR);
    return CollectionUtils.isNotEmpty(resultList) ? resultList.get(0) : null;
  }

  /**
   * Matches records whose startDate equals date exactly, not records whose period covers it.
   * Unlike findByPatient, results are ordered by type first.
   */
  @Override
  public List<FXHealthInsurance> findByPatientAndDate(final FXPatient patient, final Date date) {
    final CriteriaBuilder builder = getEntityMgr().getCriteriaBuilder();
    final CriteriaQuery<FXHealthInsurance> query = builder.createQuery(FXHealthInsurance.class);
    final Root<FXHealthInsurance> healthInsurance = query.from(FXHealthInsurance.class);
    final EntityType<FXHealthInsurance> HealthInsurance_ = healthInsurance.getModel();
    final Join<FXHealthInsurance, FXPatient> patientInfo = healthInsurance.join(
        HealthInsurance_.getSingularAttribute("patient", FXPatient.class));
    query.where(
        builder.and(
            builder.equal(patientInfo.get("localId"), patient.getLocalId()),
            builder.equal(healthInsurance.get("startDate"), date)
        ));
    query.orderBy(builder.asc(healthInsurance.get("type")),
        builder.desc(healthInsurance.get("startDate")),
        builder.asc(healthInsurance.get("endDate")));
    return getEntityMgr().createQuery(query).getResultList();
  }
}
