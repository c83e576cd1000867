/*
 * Produces detached prescription entries, adding three links to the basic entity detach logic,
 * each handled in its own way. The medication entry is held as an ID and resolved through
 * getDetached on the medication entry cache. The posology is detached through a cache chosen at
 * run time from its concrete class. The medication is an object detached directly through the
 * medication cache. Each link is set to null on the copy when the attached value is null.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXMedication;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXPosology;
import be.seldetor.emr.dto.javafx.FXPrescriptionEntry;
import be.seldetor.emr.dto.javafx.cache.FXCache;
import be.seldetor.emr.dto.javafx.cache.FXMedicationCache;
import be.seldetor.emr.dto.javafx.cache.FXMedicationEntryCache;
import be.seldetor.emr.dto.javafx.cache.FXPrescriptionEntryCache;
import be.seldetor.emr.dto.javafx.util.FXDomainUtils;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXPrescriptionEntryCacheImpl<T extends FXPrescriptionEntry> extends FXAbstractEntityCacheImpl<T> implements FXPrescriptionEntryCache<T> {
    protected final FXMedicationEntryCache<FXMedicationEntry> fXMedicationEntryCache;
    protected final FXMedicationCache<FXMedication> fXMedicationCache;

    /**
     * Takes the entity class explicitly so that a subclass can cache a subtype of
     * FXPrescriptionEntry.
     */
    public FXPrescriptionEntryCacheImpl(final Injector injector, final Class<T> entityClass, final FXMedicationEntryCache<FXMedicationEntry> fXMedicationEntryCache, final FXMedicationCache<FXMedication> fXMedicationCache) {
        super(injector, entityClass);
        this.fXMedicationEntryCache = fXMedicationEntryCache;
        this.fXMedicationCache = fXMedicationCache;
    }

    @Inject
    public FXPrescriptionEntryCacheImpl(final Injector injector, final FXMedicationEntryCache<FXMedicationEntry> fXMedicationEntryCache, final FXMedicationCache<FXMedication> fXMedicationCache) {
        // Fixes the entity class to FXPrescriptionEntry for injection; the raw Class cast is
        // unchecked.
        this(injector, (Class) FXPrescriptionEntry.class, fXMedicationEntryCache, fXMedicationCache);
    }

    /**
     * Runs the inherited detach first; the three links that follow are independent of each other.
     */
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);
        // MedicationEntry
        Long medicationEntryID = attachedEntity.getMedicationEntryID();
        if (medicationEntryID == null) {
            detachedEntity.setMedicationEntry(null);
        } else {
            FXMedicationEntry medicationEntryDetached = this.fXMedicationEntryCache.getDetached(medicationEntryID);
            detachedEntity.setMedicationEntry(medicationEntryDetached);
        }
        // Posology
        FXPosology posologyAttached = attachedEntity.getPosology();
        // A null posology is carried over as null without looking up any cache.
        if (posologyAttached==null) {
            detachedEntity.setPosology(null);
        } else {
            // The cache is chosen by posologyAttached.getClass() through FXDomainUtils and the
            // injector, not by a fixed field, so each concrete posology class uses the cache
            // mapped to it; the raw FXCache cast makes the result usable as FXCache<FXPosology>.
            FXCache<FXPosology> cache = (FXCache) this.injector.getInstance(FXDomainUtils.getFXCache(posologyAttached.getClass()));
            FXPosology posologyDetached = cache.detach(posologyAttached);
            detachedEntity.setPosology(posologyDetached);
        }
        // Medication
        FXMedication medicationAttached = attachedEntity.getMedication();
        // Unlike the medication entry, the medication is an object here and goes through detach
        // instead of an ID lookup.
        if (medicationAttached == null) {
            detachedEntity.setMedication(null);
        } else {
            FXMedication medicationDetached = this.fXMedicationCache.detach(medicationAttached);
            detachedEntity.setMedication(medicationDetached);
        }
    }
}
