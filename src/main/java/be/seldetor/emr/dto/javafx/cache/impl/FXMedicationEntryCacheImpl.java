/*
 * Caches FXMedicationEntry entities and deepens the inherited detach so that a detached entry
 * holds detached copies of its medication, delivered medication, medication stops, posology,
 * active chapter IV consult response and medication treatment. Each related object comes from its
 * own injected cache, except the posology, whose cache is looked up from the injector at detach
 * time. Null references stay null on the copy, and the base sub-contact item detach always runs
 * first.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXChapterIVConsultResponse;
import be.seldetor.emr.dto.javafx.FXMedication;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationStop;
import be.seldetor.emr.dto.javafx.FXMedicationTreatment;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPosology;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXCache;
import be.seldetor.emr.dto.javafx.cache.FXChapterIVConsultResponseCache;
import be.seldetor.emr.dto.javafx.cache.FXMedicationCache;
import be.seldetor.emr.dto.javafx.cache.FXMedicationEntryCache;
import be.seldetor.emr.dto.javafx.cache.FXMedicationStopCache;
import be.seldetor.emr.dto.javafx.cache.FXMedicationTreatmentCache;
import be.seldetor.emr.dto.javafx.cache.FXPatientCache;
import be.seldetor.emr.dto.javafx.cache.FXSubContactCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;
import be.seldetor.emr.dto.javafx.util.FXDomainUtils;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

@Singleton
public class FXMedicationEntryCacheImpl<T extends FXMedicationEntry> extends FXSubContactItemCacheImpl<T>
		implements FXMedicationEntryCache<T> {

	/**
	 * The same medication cache detaches both the prescribed and the delivered medication.
	 */
	protected final FXMedicationCache<FXMedication> fXMedicationCache;
	protected final FXMedicationStopCache<FXMedicationStop> fXMedicationStopCache;
	protected final FXChapterIVConsultResponseCache<FXChapterIVConsultResponse> fXChapterIVConsultResponseCache;
	/**
	 * Within this class these four caches are used only by detachNested, and each is fixed at
	 * construction.
	 */
	protected final FXMedicationTreatmentCache<FXMedicationTreatment> fXMedicationTreatmentCache;

	public FXMedicationEntryCacheImpl(final Injector injector, final Class<T> entityClass,
			final FXUserCache<FXUser> fXUserCache, final FXPatientCache<FXPatient> fXPatientCache,
			final FXSubContactCache<FXSubContact> fXSubContactCache,
			final FXMedicationCache<FXMedication> fXMedicationCache,
			final FXMedicationStopCache<FXMedicationStop> fXMedicationStopCache,
			final FXChapterIVConsultResponseCache<FXChapterIVConsultResponse> fXChapterIVConsultResponseCache,
			final FXMedicationTreatmentCache<FXMedicationTreatment> fXMedicationTreatmentCache) {
		// The user, patient and sub-contact caches go to FXSubContactItemCacheImpl, while the
		// remaining four are kept here.
		super(injector, entityClass, fXUserCache, fXPatientCache, fXSubContactCache);
		this.fXMedicationCache = fXMedicationCache;
		this.fXMedicationStopCache = fXMedicationStopCache;
		this.fXChapterIVConsultResponseCache = fXChapterIVConsultResponseCache;
		this.fXMedicationTreatmentCache = fXMedicationTreatmentCache;
	}

	@Inject
	public FXMedicationEntryCacheImpl(final Injector injector, final FXUserCache<FXUser> fXUserCache,
			final FXPatientCache<FXPatient> fXPatientCache, final FXSubContactCache<FXSubContact> fXSubContactCache,
			final FXMedicationCache<FXMedication> fXMedicationCache,
			final FXMedicationStopCache<FXMedicationStop> fXMedicationStopCache,
			final FXChapterIVConsultResponseCache<FXChapterIVConsultResponse> fXChapterIVConsultResponseCache,
			final FXMedicationTreatmentCache<FXMedicationTreatment> fXMedicationTreatmentCache) {
		// Guice enters here. The entity class is forced to Class<T> through Class<?>, and the
		// seven caches keep the order of the full constructor.
		this(injector, (Class<T>) (Class<?>) FXMedicationEntry.class, fXUserCache, fXPatientCache, fXSubContactCache,
				fXMedicationCache, fXMedicationStopCache, fXChapterIVConsultResponseCache, fXMedicationTreatmentCache);
	}

	@Override
	protected void detachNested(final T attachedEntity, final T detachedEntity) {
		// The inherited detach runs before any of the fields below are set on detachedEntity.
		super.detachNested(attachedEntity, detachedEntity);
		final FXMedication medicationAttached = attachedEntity.getMedication();
		// A null medication is copied as null instead of being passed to the cache.
		if (medicationAttached == null) {
			detachedEntity.setMedication(null);
		} else {
			final FXMedication medicationDetached = fXMedicationCache.detach(medicationAttached);
			detachedEntity.setMedication(medicationDetached);
		}
		// Delivered medication is handled separately from medication, so the two may differ and
		// either may be null independently.
		final FXMedication deliveredMedicationAttached = attachedEntity.getDeliveredMedication();
		if (deliveredMedicationAttached == null) {
			detachedEntity.setDeliveredMedication(null);
		} else {
			final FXMedication deliveredMedicationDetached = fXMedicationCache.detach(deliveredMedicationAttached);
			detachedEntity.setDeliveredMedication(deliveredMedicationDetached);
		}
		final List<FXMedicationStop> medicationStopsAttached = attachedEntity.getMedicationStops();
		// Stops go into a fresh list sized from the attached one. The attached list must be
		// non-null, and an empty list gives an empty list. Unlike letter template access-tos, the
		// stops are not pointed back at the entry.
		final List<FXMedicationStop> medicationStopsDetached = new ArrayList<>(medicationStopsAttached.size());
		for (final FXMedicationStop valueAttached : medicationStopsAttached) {
			final FXMedicationStop valueDetached = fXMedicationStopCache.detach(valueAttached);
			medicationStopsDetached.add(valueDetached);
		}
		detachedEntity.setMedicationStops(medicationStopsDetached);
		final FXPosology posologyAttached = attachedEntity.getPosology();
		if (posologyAttached == null) {
			detachedEntity.setPosology(null);
		} else {
			// the posology is detached by the cache registered for its concrete class
			@SuppressWarnings("unchecked")
			final FXCache<FXPosology> cache = (FXCache) injector.getInstance(FXDomainUtils.getFXCache(posologyAttached.getClass()));
			// The runtime class of the posology, not its declared type, decides which cache runs,
			// because FXDomainUtils.getFXCache maps that class to what the injector resolves. The
			// raw cast to FXCache<FXPosology> is unchecked.
			final FXPosology posologyDetached = cache.detach(posologyAttached);
			detachedEntity.setPosology(posologyDetached);
		}
		final FXChapterIVConsultResponse activeConsultResponseAttached = attachedEntity.getActiveConsultResponse();
		// A missing active consult response leaves the copy's field null.
		if (activeConsultResponseAttached == null) {
			detachedEntity.setActiveConsultResponse(null);
		} else {
			final FXChapterIVConsultResponse activeConsultResponseDetached = fXChapterIVConsultResponseCache.detach(activeConsultResponseAttached);
			detachedEntity.setActiveConsultResponse(activeConsultResponseDetached);
		}
		final FXMedicationTreatment medicationTreatmentAttached = attachedEntity.getMedicationTreatment();
		// In FXMedicationTreatmentCacheImpl this detach in turn detaches the treatment group.
		if (medicationTreatmentAttached == null) {
			detachedEntity.setMedicationTreatment(null);
		} else {
			final FXMedicationTreatment medicationTreatmentDetached = fXMedicationTreatmentCache.detach(medicationTreatmentAttached);
			detachedEntity.setMedicationTreatment(medicationTreatmentDetached);
		}
	}
}
