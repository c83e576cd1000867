/*
 * Singleton cache for FXVaccination entities built on the sub-contact item cache. When an entity
 * is detached, the superclass copies the inherited fields first. This class then rebuilds four
 * many-to-one links on the detached copy. The recorder, performer and additional-info author are
 * resolved by stored ID through the inherited user cache. The institution is detached from its
 * attached object through a separate institution cache that only this class holds. The injected
 * constructor fixes the entity class to FXVaccination, and the other constructor lets subclasses
 * pass their own class.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXVaccination;
import be.seldetor.emr.dto.javafx.cache.FXInstitutionCache;
import be.seldetor.emr.dto.javafx.cache.FXPatientCache;
import be.seldetor.emr.dto.javafx.cache.FXSubContactCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;
import be.seldetor.emr.dto.javafx.cache.FXVaccinationCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXVaccinationCacheImpl<T extends FXVaccination> extends FXSubContactItemCacheImpl<T> implements FXVaccinationCache<T> {
    /* dependencies */
    protected final FXInstitutionCache<FXInstitution> fXInstitutionCache;

    /**
     * Only the institution cache is stored here; the user, patient and sub-contact caches go to
     * the superclass, and the user cache used below is reached through an inherited field.
     */
    public FXVaccinationCacheImpl(final Injector injector,
                                  final Class<T> entityClass,
                                  final FXUserCache<FXUser> fXUserCache,
                                  final FXPatientCache<FXPatient> fXPatientCache,
                                  final FXSubContactCache<FXSubContact> fXSubContactCache,
                                  final FXInstitutionCache<FXInstitution> fXInstitutionCache) {
        super(injector, entityClass, fXUserCache, fXPatientCache, fXSubContactCache);
        this.fXInstitutionCache = fXInstitutionCache;
    }

    /**
     * Guice calls this constructor; the raw Class cast makes FXVaccination.class fit Class<T>, so
     * this path always binds T to FXVaccination itself.
     */
    @Inject
    public FXVaccinationCacheImpl(final Injector injector,
                                  final FXUserCache<FXUser> fXUserCache, 
                                  final FXPatientCache<FXPatient> fXPatientCache, 
                                  final FXSubContactCache<FXSubContact> fXSubContactCache, 
                                  final FXInstitutionCache<FXInstitution> fXInstitutionCache) {
        this(injector, (Class) FXVaccination.class, fXUserCache, fXPatientCache, fXSubContactCache, fXInstitutionCache);
    }

    /**
     * Calling super first keeps the inherited detach logic. Each link is then always written on
     * the copy, so a null ID or reference explicitly clears the link rather than leaving whatever
     * the copy held.
     */
    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);
                                
        /* many to one 
         * recorder
         */
        Long recorderID = attachedEntity.getRecorderID();
        // The link is resolved from the stored ID, not from an attached user object, so the copy
        // gets the user cache's detached user for that ID.
        if (recorderID == null)
            detachedEntity.setRecorder(null);
        else {
            FXUser recorderDetached = fXUserCache.getDetached(recorderID);
            detachedEntity.setRecorder(recorderDetached);
        }
        
        /* many to one 
         * performer
         */
        Long performerID = attachedEntity.getPerformerID();
        if (performerID == null)
            detachedEntity.setPerformer(null);
        else {
            FXUser performerDetached = fXUserCache.getDetached(performerID);
            detachedEntity.setPerformer(performerDetached);
        }
        
        /* many to one 
         * additionalInfoAuthor
         */
        Long additionalInfoAuthorID = attachedEntity.getAdditionalInfoAuthorID();
        if (additionalInfoAuthorID == null)
            detachedEntity.setAdditionalInfoAuthor(null);
        else {
            FXUser additionalInfoAuthorDetached = fXUserCache.getDetached(additionalInfoAuthorID);
            detachedEntity.setAdditionalInfoAuthor(additionalInfoAuthorDetached);
        }
        
        /* many to one 
         * institution
         */
        FXInstitution institutionAttached = attachedEntity.getInstitution();
        // Unlike the user links, the institution is read as an attached object and handed to the
        // institution cache's detach, which is why this class keeps its own institution cache.
        if (institutionAttached == null)
            detachedEntity.setInstitution(null);
        else {
            FXInstitution institutionDetached = fXInstitutionCache.detach(institutionAttached);
            detachedEntity.setInstitution(institutionDetached);
        }
    }
}
