/*
 * Detaches lab results on top of the sub-contact item handling of the superclass, then resolves
 * two extra links: the incoming letter and the researcher location. The letter is found by its
 * stored id through the letter cache, and the detached result is added to that letter's lab result
 * list, so both sides of the link hold detached objects. The researcher is a whole location copied
 * through the letter location cache rather than looked up by id.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterLocation;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXLabResultCache;
import be.seldetor.emr.dto.javafx.cache.FXLetterCache;
import be.seldetor.emr.dto.javafx.cache.FXLetterLocationCache;
import be.seldetor.emr.dto.javafx.cache.FXPatientCache;
import be.seldetor.emr.dto.javafx.cache.FXSubContactCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXLabResultCacheImpl<T extends FXLabResult> extends FXSubContactItemCacheImpl<T> implements FXLabResultCache<T> {

    /**
     * Resolves the incoming letter from its id.
     */
    protected final FXLetterCache<FXLetter> fXLetterCache;

    /**
     * Copies the researcher location.
     */
    protected final FXLetterLocationCache<FXLetterLocation> fXLetterLocationCache;

    public FXLabResultCacheImpl(final Injector injector, final Class<T> entityClass, final FXUserCache<FXUser> fXUserCache,
            final FXPatientCache<FXPatient> fXPatientCache, final FXSubContactCache<FXSubContact> fXSubContactCache, final FXLetterCache<FXLetter> fXLetterCache,
            final FXLetterLocationCache<FXLetterLocation> fXLetterLocationCache) {
        super(injector, entityClass, fXUserCache, fXPatientCache, fXSubContactCache);

        this.fXLetterCache = fXLetterCache;
        this.fXLetterLocationCache = fXLetterLocationCache;
    }

    /**
     * Guice constructor. The raw-type cast binds T to FXLabResult, and every cache is passed on
     * unchanged.
     */
    @Inject
    @SuppressWarnings({"unchecked", "rawtypes"})
    public FXLabResultCacheImpl(final Injector injector, final FXUserCache<FXUser> fXUserCache, final FXPatientCache<FXPatient> fXPatientCache,
            final FXSubContactCache<FXSubContact> fXSubContactCache, final FXLetterCache<FXLetter> fXLetterCache, final FXLetterLocationCache<FXLetterLocation> fXLetterLocationCache) {
        this(injector, (Class<T>) (Class) FXLabResult.class, fXUserCache, fXPatientCache, fXSubContactCache, fXLetterCache, fXLetterLocationCache);
    }

    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);

        // The stored id, not an attached letter object, drives the lookup. A null id means no
        // letter, and the link is cleared.
        Long incomingLetterID = attachedEntity.getIncomingLetterID();
        if (incomingLetterID == null) {
            detachedEntity.setIncomingLetter(null);
        } else {
            FXLetter incomingLetterDetached = fXLetterCache.getDetached(incomingLetterID);
            // When the letter cache returns nothing for the id, no back-link is added and the
            // result keeps a null letter. Otherwise the result is appended straight into the
            // letter's own list.
            if (incomingLetterDetached != null) {
                incomingLetterDetached.getLabResults().add(detachedEntity);
            }

            detachedEntity.setIncomingLetter(incomingLetterDetached);
        }

        FXLetterLocation researcherAttached = attachedEntity.getResearcher();
        if (researcherAttached == null) {
            detachedEntity.setResearcher(null);
        } else {
            // The researcher is detached as a full object through the location cache, with no id
            // lookup.
            FXLetterLocation researcherDetached = fXLetterLocationCache.detach(researcherAttached);

            detachedEntity.setResearcher(researcherDetached);
        }
    }

}
