/*
 * Builds the detached copy of an agreement by filling its references from other caches, after the
 * superclass has handled the inherited patient-record data. Each referenced physio approach,
 * letter and parameter group is looked up by ID with getDetached. In FXCacheImpl that call only
 * reads copies already in the cache and never makes new ones. A referenced object therefore has to
 * be detached before the agreement for its link to be filled; otherwise the link ends up null.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXAgreement;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXAgreementCache;
import be.seldetor.emr.dto.javafx.cache.FXHealthApproachCache;
import be.seldetor.emr.dto.javafx.cache.FXLetterCache;
import be.seldetor.emr.dto.javafx.cache.FXParameterGroupCache;
import be.seldetor.emr.dto.javafx.cache.FXPatientCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

@Singleton
public class FXAgreementCacheImpl<T extends FXAgreement>
	extends FXPatientRecordItemCacheImpl<T>
	implements FXAgreementCache<T> {

    /**
     * These caches are used only for getDetached lookups by ID in detachNested, never to detach
     * anything themselves.
     */
    protected final FXHealthApproachCache<FXPhysioApproach> fXHealthApproachCache;
    protected final FXLetterCache<FXLetter> fXLetterCache;
    protected final FXParameterGroupCache<FXParameterGroup> fXParameterGroupCache;

    /**
     * Lets a subclass cache pass a more specific entity class; the collaborating caches are taken
     * as given.
     */
    public FXAgreementCacheImpl(
	    final Injector injector,
	    final Class<T> entityClass,
	    final FXUserCache<FXUser> fXUserCache,
	    final FXPatientCache<FXPatient> fXPatientCache,
	    final FXHealthApproachCache<FXPhysioApproach> fXHealthApproachCache,
	    final FXLetterCache<FXLetter> fXLetterCache,
	    final FXParameterGroupCache<FXParameterGroup> fXParameterGroupCache) {
	super(injector, entityClass, fXUserCache, fXPatientCache);
	this.fXHealthApproachCache = fXHealthApproachCache;
	this.fXLetterCache = fXLetterCache;
	this.fXParameterGroupCache = fXParameterGroupCache;
    }

    /**
     * Used by the injector and fixes the entity class to FXAgreement; the double cast through
     * Class<?> is what turns that literal into Class<T>.
     */
    @Inject
    public FXAgreementCacheImpl(
	    final Injector injector,
	    final FXUserCache<FXUser> fXUserCache,
	    final FXPatientCache<FXPatient> fXPatientCache,
	    final FXHealthApproachCache<FXPhysioApproach> fXHealthApproachCache,
	    final FXLetterCache<FXLetter> fXLetterCache,
	    final FXParameterGroupCache<FXParameterGroup> fXParameterGroupCache) {
	this(injector, (Class<T>) (Class<?>) FXAgreement.class, fXUserCache, fXPatientCache, fXHealthApproachCache,
		fXLetterCache, fXParameterGroupCache);
    }

    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
	// Runs first so inherited nested data is filled before the agreement-specific references.
	super.detachNested(attachedEntity, detachedEntity);

	final Long physioApproachID = attachedEntity.getPhysioApproachID();
	// A null ID clears the link explicitly, because a reused detached copy may still hold a
	// reference from an earlier detach.
	if (physioApproachID == null) {
	    detachedEntity.setPhysioApproach(null);
	} else {
	    // If the approach has not been detached yet, this lookup gives null and the link stays
	    // empty even though the ID is set.
	    final FXPhysioApproach physioApproachDetached = fXHealthApproachCache.getDetached(physioApproachID);
	    detachedEntity.setPhysioApproach(physioApproachDetached);
	}

	final Long requestLetterID = attachedEntity.getRequestLetterID();
	if (requestLetterID == null) {
	    detachedEntity.setRequestLetter(null);
	} else {
	    final FXLetter requestLetterDetached = fXLetterCache.getDetached(requestLetterID);
	    detachedEntity.setRequestLetter(requestLetterDetached);
	}

	// The ID list must not be null, since its size is read directly.
	final List<Long> receivedLettersIDs = attachedEntity.getReceivedLettersIDs();
	final List<FXLetter> receivedLettersDetached = new ArrayList<>(receivedLettersIDs.size());
	for (final Long id : receivedLettersIDs) {
	    final FXLetter value = fXLetterCache.getDetached(id);
	    // Letters missing from the cache are dropped rather than kept as null, so the list can be
	    // shorter than the IDs: IDs [4, 7, 9] with 7 not cached give two letters.
	    if (value != null) {
		receivedLettersDetached.add(value);
	    }
	}
	// A fresh list replaces whatever the reused copy held, so letters no longer received disappear
	// from it.
	detachedEntity.setReceivedLetters(receivedLettersDetached);

	final Long tinettiLetterID = attachedEntity.getTinettiLetterID();
	if (tinettiLetterID == null) {
	    detachedEntity.setTinettiLetter(null);
	} else {
	    final FXLetter tinettiLetterDetached = fXLetterCache.getDetached(tinettiLetterID);
	    detachedEntity.setTinettiLetter(tinettiLetterDetached);
	}

	final Long parameterGroupID = attachedEntity.getParameterGroupID();
	if (parameterGroupID == null) {
	    detachedEntity.setParameterGroup(null);
	} else {
	    final FXParameterGroup parameterGroupDetached = fXParameterGroupCache.getDetached(parameterGroupID);
	    detachedEntity.setParameterGroup(parameterGroupDetached);
	}
    }

}
