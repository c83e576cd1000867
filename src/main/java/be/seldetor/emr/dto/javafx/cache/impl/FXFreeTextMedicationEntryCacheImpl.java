/*
 * Detaches free-text medication entries by reusing FXDeprecatedMedicationEntryCacheImpl unchanged,
 * so this class only wires dependencies. The user, patient, sub-contact, Chapter IV consult
 * response and medication stop caches all go straight to the parent constructor. Nested detaching
 * that needs them sits in the inherited code, since no override is declared here.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXChapterIVConsultResponse;
import be.seldetor.emr.dto.javafx.FXFreeTextMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationStop;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXChapterIVConsultResponseCache;
import be.seldetor.emr.dto.javafx.cache.FXFreeTextMedicationEntryCache;
import be.seldetor.emr.dto.javafx.cache.FXMedicationStopCache;
import be.seldetor.emr.dto.javafx.cache.FXPatientCache;
import be.seldetor.emr.dto.javafx.cache.FXSubContactCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXFreeTextMedicationEntryCacheImpl<T extends FXFreeTextMedicationEntry> extends FXDeprecatedMedicationEntryCacheImpl<T>
    implements FXFreeTextMedicationEntryCache<T> {

  /**
   * This constructor takes an explicit entity class, so a more specific FXFreeTextMedicationEntry
   * type can reuse this wiring with the same five caches.
   */
  public FXFreeTextMedicationEntryCacheImpl(
      final Injector injector, final Class<T> entityClass, final FXUserCache<FXUser> fXUserCache, final FXPatientCache<FXPatient> fXPatientCache,
      final FXSubContactCache<FXSubContact> fXSubContactCache,
      final FXChapterIVConsultResponseCache<FXChapterIVConsultResponse> fXChapterIVConsultResponseCache, final FXMedicationStopCache<FXMedicationStop> fXMedicationStopCache) {
    super(injector, entityClass, fXUserCache, fXPatientCache, fXSubContactCache, fXChapterIVConsultResponseCache, fXMedicationStopCache);
  }

  @Inject
  public FXFreeTextMedicationEntryCacheImpl(
      final Injector injector, final FXUserCache<FXUser> fXUserCache, final FXPatientCache<FXPatient> fXPatientCache,
      final FXSubContactCache<FXSubContact> fXSubContactCache,
      final FXChapterIVConsultResponseCache<FXChapterIVConsultResponse> fXChapterIVConsultResponseCache, final FXMedicationStopCache<FXMedicationStop> fXMedicationStopCache) {
    // Guice uses this constructor. The raw cast lets FXFreeTextMedicationEntry.class stand in for
    // Class<T>, which is right only when T is exactly FXFreeTextMedicationEntry. Argument order
    // must match the parent's: user, patient, sub-contact, consult response, then stop.
    this(
        injector, (Class) FXFreeTextMedicationEntry.class, fXUserCache, fXPatientCache, fXSubContactCache, fXChapterIVConsultResponseCache,
        fXMedicationStopCache);
  }
}
