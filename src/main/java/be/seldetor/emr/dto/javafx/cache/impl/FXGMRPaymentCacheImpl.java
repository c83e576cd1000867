/*
 * Detaches GMR payments. After the base abstract-entity detach, the payment's patient is detached
 * through the injected patient cache and set on the detached payment. Unlike the versionable
 * caches in this package, this one extends FXAbstractEntityCacheImpl directly.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXGMRPayment;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.cache.FXGMRPaymentCache;
import be.seldetor.emr.dto.javafx.cache.FXPatientCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXGMRPaymentCacheImpl<T extends FXGMRPayment> extends FXAbstractEntityCacheImpl<T>
    implements FXGMRPaymentCache<T> {

  protected final FXPatientCache<FXPatient> fXPatientCache;

  public FXGMRPaymentCacheImpl(final Injector injector, final Class<T> entityClass, final FXPatientCache<FXPatient> fXPatientCache) {
    super(injector, entityClass);
    this.fXPatientCache = fXPatientCache;
  }

  @Inject
  public FXGMRPaymentCacheImpl(final Injector injector, final FXPatientCache<FXPatient> fXPatientCache) {
    this(injector, (Class) FXGMRPayment.class, fXPatientCache);
  }

  @Override
  protected void detachNested(final T attachedEntity, final T detachedEntity) {
    super.detachNested(attachedEntity, detachedEntity);
    FXPatient patientAttached = attachedEntity.getPatient();
    // A missing patient is written explicitly as null, so the detached field ends null whatever
    // the inherited detach left there.
    if (patientAttached == null) {
      detachedEntity.setPatient(null);
    } else {
      // The attached patient object itself goes to the patient cache's detach, not an ID lookup.
      FXPatient patientDetached = this.fXPatientCache.detach(patientAttached);
      detachedEntity.setPatient(patientDetached);
    }
  }
}
