/*
 * Supplies the singleton cache for FXMagistralMedicationEntry entities by reusing
 * FXDeprecatedMedicationEntryCacheImpl unchanged. Both constructors only forward the user,
 * patient, sub-contact, chapter IV consult response and medication stop caches to that base class.
 * No detach step is overridden here, so detaching follows the base class.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXChapterIVConsultResponse;
import be.seldetor.emr.dto.javafx.FXMagistralMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationStop;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXChapterIVConsultResponseCache;
import be.seldetor.emr.dto.javafx.cache.FXMagistralMedicationEntryCache;
import be.seldetor.emr.dto.javafx.cache.FXMedicationStopCache;
import be.seldetor.emr.dto.javafx.cache.FXPatientCache;
import be.seldetor.emr.dto.javafx.cache.FXSubContactCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXMagistralMedicationEntryCacheImpl<T extends FXMagistralMedicationEntry>
		extends FXDeprecatedMedicationEntryCacheImpl<T> implements FXMagistralMedicationEntryCache<T> {

	/**
	 * Forwards the caches to the superclass in its parameter order. The entity class is left to
	 * the caller, so a narrower T can be bound.
	 */
	public FXMagistralMedicationEntryCacheImpl(final Injector injector, final Class<T> entityClass,
			final FXUserCache<FXUser> fXUserCache, final FXPatientCache<FXPatient> fXPatientCache,
			final FXSubContactCache<FXSubContact> fXSubContactCache,
			final FXChapterIVConsultResponseCache<FXChapterIVConsultResponse> fXChapterIVConsultResponseCache,
			final FXMedicationStopCache<FXMedicationStop> fXMedicationStopCache) {
		super(injector, entityClass, fXUserCache, fXPatientCache, fXSubContactCache, fXChapterIVConsultResponseCache,
				fXMedicationStopCache);
	}

	@Inject
	public FXMagistralMedicationEntryCacheImpl(final Injector injector, final FXUserCache<FXUser> fXUserCache,
			final FXPatientCache<FXPatient> fXPatientCache, final FXSubContactCache<FXSubContact> fXSubContactCache,
			final FXChapterIVConsultResponseCache<FXChapterIVConsultResponse> fXChapterIVConsultResponseCache,
			final FXMedicationStopCache<FXMedicationStop> fXMedicationStopCache) {
		// Guice picks this @Inject constructor over the other one. It fixes T's class to
		// FXMagistralMedicationEntry through an unchecked Class<?> cast and passes the five caches
		// on unchanged, in the same order.
		this(injector, (Class<T>) (Class<?>) FXMagistralMedicationEntry.class, fXUserCache,
				fXPatientCache, fXSubContactCache, fXChapterIVConsultResponseCache, fXMedicationStopCache);
	}
}
