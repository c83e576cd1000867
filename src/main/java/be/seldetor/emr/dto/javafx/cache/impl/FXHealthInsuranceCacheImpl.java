/*
 * Detaches health insurance records on top of the versionable-entity detach, resolving three
 * references: the titular person, the institution and the patient. Titular and institution are
 * detached through their own caches. The patient is taken from the patient cache by ID. Each
 * absent reference is written as null, so the field ends null whatever the inherited detach set.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.cache.FXHealthInsuranceCache;
import be.seldetor.emr.dto.javafx.cache.FXInstitutionCache;
import be.seldetor.emr.dto.javafx.cache.FXPatientCache;
import be.seldetor.emr.dto.javafx.cache.FXPersonCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXHealthInsuranceCacheImpl<T extends FXHealthInsurance> extends FXVersionableEntityCacheImpl<T>
    implements FXHealthInsuranceCache<T> {

  /**
   * In this class this cache serves only the ID lookup in detachNested, never detach.
   */
  protected final FXPatientCache<FXPatient> fXPatientCache;
  protected final FXPersonCache<FXPerson> fXPersonCache;
  protected final FXInstitutionCache<FXInstitution> fXInstitutionCache;

  public FXHealthInsuranceCacheImpl(
      final Injector injector, final Class<T> entityClass, final FXPatientCache<FXPatient> fXPatientCache, final FXPersonCache<FXPerson> fXPersonCache,
      final FXInstitutionCache<FXInstitution> fXInstitutionCache) {
    super(injector, entityClass);
    this.fXPatientCache = fXPatientCache;
    this.fXPersonCache = fXPersonCache;
    this.fXInstitutionCache = fXInstitutionCache;
  }

  @Inject
  public FXHealthInsuranceCacheImpl(
      final Injector injector, final FXPatientCache<FXPatient> fXPatientCache, final FXPersonCache<FXPerson> fXPersonCache, final FXInstitutionCache<FXInstitution> fXInstitutionCache) {
    this(injector, (Class) FXHealthInsurance.class, fXPatientCache, fXPersonCache, fXInstitutionCache);
  }

  @Override
  protected void detachNested(final T attachedEntity, final T detachedEntity) {
    super.detachNested(attachedEntity, detachedEntity);
    FXPerson titularAttached = attachedEntity.getTitular();
    // The three references do not depend on each other, so each one is resolved independently.
    if (titularAttached == null) {
      detachedEntity.setTitular(null);
    } else {
      FXPerson titularDetached = this.fXPersonCache.detach(titularAttached);
      detachedEntity.setTitular(titularDetached);
    }
    FXInstitution institutionAttached = attachedEntity.getInstitution();
    if (institutionAttached == null) {
      detachedEntity.setInstitution(null);
    } else {
      FXInstitution institutionDetached = this.fXInstitutionCache.detach(institutionAttached);
      detachedEntity.setInstitution(institutionDetached);
    }
    FXPatient patientAttached = attachedEntity.getPatient();
    if (patientAttached == null) {
      detachedEntity.setPatient(null);
    } else {
      // This takes the patient from the patient cache by the attached patient's ID, instead of
      // detaching patientAttached itself. The patient cache decides what comes back for that ID,
      // and a non-null attached patient is needed to read it.
      FXPatient patientDetached = this.fXPatientCache.getDetached(patientAttached.getId());
      detachedEntity.setPatient(patientDetached);
    }
  }
}
