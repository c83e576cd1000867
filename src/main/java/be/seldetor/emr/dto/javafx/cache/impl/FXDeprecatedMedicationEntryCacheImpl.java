/*
 * Detaches medication entries by extending the deprecated sub-contact item chain. Each level's
 * detachNested calls its parent first, so the record, patient and sub-contact references are
 * copied before the medication-specific ones. After that, the active posology, consult response
 * and stop are each either set to null or replaced by the detached copy from their own cache. The
 * class is abstract: concrete subclasses supply the entity class and the caches.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXChapterIVConsultResponse;
import be.seldetor.emr.dto.javafx.FXDeprecatedMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationStop;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPosology;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXCache;
import be.seldetor.emr.dto.javafx.cache.FXChapterIVConsultResponseCache;
import be.seldetor.emr.dto.javafx.cache.FXDeprecatedMedicationEntryCache;
import be.seldetor.emr.dto.javafx.cache.FXMedicationStopCache;
import be.seldetor.emr.dto.javafx.cache.FXPatientCache;
import be.seldetor.emr.dto.javafx.cache.FXSubContactCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;
import be.seldetor.emr.dto.javafx.util.FXDomainUtils;

import com.google.inject.Injector;

public abstract class FXDeprecatedMedicationEntryCacheImpl<T extends FXDeprecatedMedicationEntry>
        extends FXDeprecatedSubContactItemCacheImpl<T> implements FXDeprecatedMedicationEntryCache<T> {

    /**
     * Caches used only in detachNested, to detach the active consult response and the active stop.
     */
    protected final FXChapterIVConsultResponseCache<FXChapterIVConsultResponse> fXChapterIVConsultResponseCache;
    protected final FXMedicationStopCache<FXMedicationStop> fXMedicationStopCache;

    public FXDeprecatedMedicationEntryCacheImpl(
            final Injector injector,
            final Class<T> entityClass,
            final FXUserCache<FXUser> fXUserCache,
            final FXPatientCache<FXPatient> fXPatientCache,
            final FXSubContactCache<FXSubContact> fXSubContactCache,
            final FXChapterIVConsultResponseCache<FXChapterIVConsultResponse> fXChapterIVConsultResponseCache,
            final FXMedicationStopCache<FXMedicationStop> fXMedicationStopCache) {
        super(injector,
                entityClass,
                fXUserCache,
                fXPatientCache,
                fXSubContactCache);
        this.fXChapterIVConsultResponseCache = fXChapterIVConsultResponseCache;
        this.fXMedicationStopCache = fXMedicationStopCache;
    }

    /**
     * A null reference on the attached side is written as an explicit null, so the detached entity
     * never keeps whatever value it held before.
     */
    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        // Runs first so the inherited owner, patient and sub-contact fields are already set when
        // the medication fields are filled.
        super.detachNested(attachedEntity, detachedEntity);

        FXPosology activePosologyAttached = attachedEntity.getActivePosology();
        if (activePosologyAttached == null) {
            detachedEntity.setActivePosology(null);
        } else {
            // the posology cache depends on the concrete posology subtype
            FXCache<FXPosology> cache = (FXCache) injector.getInstance(FXDomainUtils.getFXCache(activePosologyAttached.getClass()));
            // The cache is resolved on every call from the runtime class of the attached posology,
            // so entries with different posology subtypes go through different caches. The object
            // itself, not its id, is passed to detach.
            FXPosology activePosologyDetached = cache.detach(activePosologyAttached);
            detachedEntity.setActivePosology(activePosologyDetached);
        }

        FXChapterIVConsultResponse activeConsultResponseAttached = attachedEntity.getActiveConsultResponse();
        if (activeConsultResponseAttached == null) {
            detachedEntity.setActiveConsultResponse(null);
        } else {
            // Consult response and stop go through the fixed caches injected at construction, with
            // no lookup by subtype.
            FXChapterIVConsultResponse activeConsultResponseDetached = fXChapterIVConsultResponseCache.detach(activeConsultResponseAttached);
            detachedEntity.setActiveConsultResponse(activeConsultResponseDetached);
        }

        FXMedicationStop activeStopAttached = attachedEntity.getActiveStop();
        if (activeStopAttached == null) {
            detachedEntity.setActiveStop(null);
        } else {
            FXMedicationStop activeStopDetached = fXMedicationStopCache.detach(activeStopAttached);
            detachedEntity.setActiveStop(activeStopDetached);
        }
    }

}
