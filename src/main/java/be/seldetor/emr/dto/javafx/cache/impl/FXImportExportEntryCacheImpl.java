/*
 * Detaches import/export entries on top of the abstract-entity detach, resolving four references.
 * The author comes from the user cache by getAuthorID(), and the patient comes from the patient
 * cache by the attached patient's ID. The destination and source letter locations are each
 * detached through the letter location cache. Every absent reference is written as null on the
 * detached entry, so nothing stale from the inherited detach survives in those fields.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXImportExportEntry;
import be.seldetor.emr.dto.javafx.FXLetterLocation;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXImportExportEntryCache;
import be.seldetor.emr.dto.javafx.cache.FXLetterLocationCache;
import be.seldetor.emr.dto.javafx.cache.FXPatientCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXImportExportEntryCacheImpl<T extends FXImportExportEntry> extends FXAbstractEntityCacheImpl<T>
    implements FXImportExportEntryCache<T> {

  protected final FXPatientCache<FXPatient> fXPatientCache;
  protected final FXLetterLocationCache<FXLetterLocation> fXLetterLocationCache;
  /**
   * In this class this cache is used only for author lookups by ID.
   */
  protected final FXUserCache<FXUser> fXUserCache;

  public FXImportExportEntryCacheImpl(
      final Injector injector, final Class<T> entityClass, final FXPatientCache<FXPatient> fXPatientCache, final FXLetterLocationCache<FXLetterLocation> fXLetterLocationCache,
      final FXUserCache<FXUser> fXUserCache) {
    super(injector, entityClass);
    this.fXPatientCache = fXPatientCache;
    this.fXLetterLocationCache = fXLetterLocationCache;
    this.fXUserCache = fXUserCache;
  }

  @Inject
  public FXImportExportEntryCacheImpl(
      final Injector injector, final FXPatientCache<FXPatient> fXPatientCache, final FXLetterLocationCache<FXLetterLocation> fXLetterLocationCache,
      final FXUserCache<FXUser> fXUserCache) {
    this(injector, (Class) FXImportExportEntry.class, fXPatientCache, fXLetterLocationCache, fXUserCache);
  }

  @Override
  protected void detachNested(final T attachedEntity, final T detachedEntity) {
    super.detachNested(attachedEntity, detachedEntity);
    // The author is found from the stored ID, so no attached FXUser is read. A null ID gives a
    // null author.
    Long authorID = attachedEntity.getAuthorID();
    if (authorID == null) {
      detachedEntity.setAuthor(null);
    } else {
      FXUser authorDetached = this.fXUserCache.getDetached(authorID);
      detachedEntity.setAuthor(authorDetached);
    }
    // The to and from locations are detached in two separate calls even when both are the same
    // FXLetterLocation. The letter location cache then decides whether they share one detached
    // object.
    FXLetterLocation toLocationAttached = attachedEntity.getToLocation();
    if (toLocationAttached == null) {
      detachedEntity.setToLocation(null);
    } else {
      FXLetterLocation toLocationDetached = this.fXLetterLocationCache.detach(toLocationAttached);
      detachedEntity.setToLocation(toLocationDetached);
    }
    FXLetterLocation fromLocationAttached = attachedEntity.getFromLocation();
    if (fromLocationAttached == null) {
      detachedEntity.setFromLocation(null);
    } else {
      FXLetterLocation fromLocationDetached = this.fXLetterLocationCache.detach(fromLocationAttached);
      detachedEntity.setFromLocation(fromLocationDetached);
    }
    FXPatient patientAttached = attachedEntity.getPatient();
    if (patientAttached == null) {
      detachedEntity.setPatient(null);
    } else {
      // Like the author, the patient is fetched by ID. Unlike the author, the attached FXPatient
      // must be present to read that ID from.
      FXPatient patientDetached = this.fXPatientCache.getDetached(patientAttached.getId());
      detachedEntity.setPatient(patientDetached);
    }
  }
}
