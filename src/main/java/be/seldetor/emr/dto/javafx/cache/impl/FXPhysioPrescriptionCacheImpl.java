/*
 * Detaches physiotherapy prescriptions on top of the coded patient-record-item detach, filling
 * four references. The approach and the letter are resolved by stored id through their caches. The
 * holder and the prescriber are person objects copied through the person cache. None of the
 * resulting copies is given a back-reference to the prescription.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPhysioPrescription;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXHealthApproachCache;
import be.seldetor.emr.dto.javafx.cache.FXLetterCache;
import be.seldetor.emr.dto.javafx.cache.FXPatientCache;
import be.seldetor.emr.dto.javafx.cache.FXPersonCache;
import be.seldetor.emr.dto.javafx.cache.FXPhysioPrescriptionCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXPhysioPrescriptionCacheImpl<T extends FXPhysioPrescription> extends FXCodedPatientRecordItemCacheImpl<T> implements FXPhysioPrescriptionCache<T> {

	/**
	 * Typed to FXPhysioApproach; it is the only cache used to resolve the approach id.
	 */
	protected final FXHealthApproachCache<FXPhysioApproach> fXHealthApproachCache;
	protected final FXLetterCache<FXLetter> fXLetterCache;
	/**
	 * One person cache serves both the holder and the prescriber.
	 */
	protected final FXPersonCache<FXPerson> fXPersonCache;

	public FXPhysioPrescriptionCacheImpl(final Injector injector, final Class<T> entityClass, final FXUserCache<FXUser> fXUserCache, final FXPatientCache<FXPatient> fXPatientCache, final FXHealthApproachCache<FXPhysioApproach> fXHealthApproachCache, final FXLetterCache<FXLetter> fXLetterCache, final FXPersonCache<FXPerson> fXPersonCache) {
		super(injector, entityClass, fXUserCache, fXPatientCache);
		this.fXHealthApproachCache = fXHealthApproachCache;
		this.fXLetterCache = fXLetterCache;
		this.fXPersonCache = fXPersonCache;
	}

	/**
	 * Injection constructor; fixes the entity class to FXPhysioPrescription and passes the user
	 * and patient caches up to the parent.
	 */
	@Inject
	@SuppressWarnings("unchecked")
	public FXPhysioPrescriptionCacheImpl(final Injector injector, final FXUserCache<FXUser> fXUserCache, final FXPatientCache<FXPatient> fXPatientCache, final FXHealthApproachCache<FXPhysioApproach> fXHealthApproachCache, final FXLetterCache<FXLetter> fXLetterCache, final FXPersonCache<FXPerson> fXPersonCache) {
		this(injector, (Class<T>) FXPhysioPrescription.class, fXUserCache, fXPatientCache, fXHealthApproachCache, fXLetterCache, fXPersonCache);
	}

	@Override
	protected void detachNested(final T attachedEntity, final T detachedEntity) {
		super.detachNested(attachedEntity, detachedEntity);

		// The approach is read as an id, not an object. A null id yields a null approach;
		// otherwise the copy holds whatever the approach cache returns for that id.
		final Long physioApproachID = attachedEntity.getPhysioApproachID();
		if (physioApproachID == null) {
			detachedEntity.setPhysioApproach(null);
		} else {
			final FXPhysioApproach physioApproachDetached = fXHealthApproachCache.getDetached(physioApproachID);
			detachedEntity.setPhysioApproach(physioApproachDetached);
		}

		// The letter uses the same id-based lookup, so a letter id with no cached entry is passed
		// through as whatever getDetached returns.
		final Long letterID = attachedEntity.getLetterID();
		if (letterID == null) {
			detachedEntity.setLetter(null);
		} else {
			final FXLetter letterDetached = fXLetterCache.getDetached(letterID);
			detachedEntity.setLetter(letterDetached);
		}

		// The holder is held as an object rather than an id, so it is copied through the person
		// cache instead of looked up by id. A null holder stays null.
		final FXPerson holderAttached = attachedEntity.getHolder();
		if (holderAttached == null) {
			detachedEntity.setHolder(null);
		} else {
			final FXPerson holderDetached = fXPersonCache.detach(holderAttached);
			detachedEntity.setHolder(holderDetached);
		}

		// The prescriber follows the same path as the holder, through the same person cache.
		final FXPerson prescriberAttached = attachedEntity.getPrescriber();
		if (prescriberAttached == null) {
			detachedEntity.setPrescriber(null);
		} else {
			final FXPerson prescriberDetached = fXPersonCache.detach(prescriberAttached);
			detachedEntity.setPrescriber(prescriberDetached);
		}
	}

}
