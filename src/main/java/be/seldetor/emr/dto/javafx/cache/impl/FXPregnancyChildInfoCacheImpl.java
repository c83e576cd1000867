/*
 * Produces detached pregnancy child info objects, adding the child and pregnancy links to the
 * patient-record-item detach logic. Both links are stored as IDs on the attached object. Each
 * non-null ID is resolved through getDetached on a cache: the child through the patient cache
 * inherited from the superclass, and the pregnancy through the pregnancy cache injected here. A
 * null ID sets the matching link on the copy to null.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXPregnancyChildInfo;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXPatientCache;
import be.seldetor.emr.dto.javafx.cache.FXPregnancyCache;
import be.seldetor.emr.dto.javafx.cache.FXPregnancyChildInfoCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXPregnancyChildInfoCacheImpl<T extends FXPregnancyChildInfo> extends FXPatientRecordItemCacheImpl<T> implements FXPregnancyChildInfoCache<T> {
    protected final FXPregnancyCache<FXPregnancy> fXPregnancyCache;

    public FXPregnancyChildInfoCacheImpl(final Injector injector, final Class<T> entityClass, final FXUserCache<FXUser> fXUserCache, final FXPatientCache<FXPatient> fXPatientCache, final FXPregnancyCache<FXPregnancy> fXPregnancyCache) {
        super(injector, entityClass, fXUserCache, fXPatientCache);
        this.fXPregnancyCache = fXPregnancyCache;
    }

    @Inject
    public FXPregnancyChildInfoCacheImpl(final Injector injector, final FXUserCache<FXUser> fXUserCache, final FXPatientCache<FXPatient> fXPatientCache, final FXPregnancyCache<FXPregnancy> fXPregnancyCache) {
        // Fixes the entity class to FXPregnancyChildInfo for injection; the raw Class cast is
        // unchecked.
        this(injector, (Class) FXPregnancyChildInfo.class, fXUserCache, fXPatientCache, fXPregnancyCache);
    }

    /**
     * Runs the inherited detach before the child and pregnancy links; the two links are filled
     * independently.
     */
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);
        // Child
        Long childID = attachedEntity.getChildID();
        // A missing child ID leaves the detached child null instead of any earlier value.
        if (childID == null) {
            detachedEntity.setChild(null);
        } else {
            FXPatient childDetached = this.fXPatientCache.getDetached(childID);
            detachedEntity.setChild(childDetached);
        }
        // Pregnancy
        Long pregnancyID = attachedEntity.getPregnancyID();
        // Only a non-null pregnancy ID reaches fXPregnancyCache, so getDetached is never called
        // with null.
        if (pregnancyID == null) {
            detachedEntity.setPregnancy(null);
        } else {
            FXPregnancy pregnancyDetached = this.fXPregnancyCache.getDetached(pregnancyID);
            detachedEntity.setPregnancy(pregnancyDetached);
        }
    }
}
