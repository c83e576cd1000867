/*
 * Detaches family history entries using only the behaviour inherited from FXRiskCacheImpl. It adds
 * no nested handling of its own and passes the user, patient and sub-contact caches straight to
 * the parent.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXFamilyHistory;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXFamilyHistoryCache;
import be.seldetor.emr.dto.javafx.cache.FXPatientCache;
import be.seldetor.emr.dto.javafx.cache.FXSubContactCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXFamilyHistoryCacheImpl<T extends FXFamilyHistory> extends FXRiskCacheImpl<T> implements FXFamilyHistoryCache<T> {

  public FXFamilyHistoryCacheImpl(
      final Injector injector, final Class<T> entityClass, final FXUserCache<FXUser> fXUserCache, final FXPatientCache<FXPatient> fXPatientCache,
      final FXSubContactCache<FXSubContact> fXSubContactCache) {
    super(injector, entityClass, fXUserCache, fXPatientCache, fXSubContactCache);
  }

  @Inject
  public FXFamilyHistoryCacheImpl(
      final Injector injector, final FXUserCache<FXUser> fXUserCache, final FXPatientCache<FXPatient> fXPatientCache, final FXSubContactCache<FXSubContact> fXSubContactCache) {
    // The injected constructor fixes the entity class to FXFamilyHistory, and the raw cast lets
    // Class<FXFamilyHistory> pass as Class<T>. The other constructor serves subclasses that supply
    // their own class.
    this(injector, (Class) FXFamilyHistory.class, fXUserCache, fXPatientCache, fXSubContactCache);
  }
}
