/*
 * Produces detached pregnancy follow-up entries on top of the sub-contact-item detach logic. The
 * inherited step handles whatever that base class links, and this class adds the single child info
 * link. The attached entry holds that link as an ID. A non-null ID is resolved through the
 * pregnancy child info cache's getDetached, and a null ID sets the detached child info to null.
 * The injected constructor fixes the entity class to FXPregnancyFollowUpEntry.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPregnancyChildInfo;
import be.seldetor.emr.dto.javafx.FXPregnancyFollowUpEntry;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXPatientCache;
import be.seldetor.emr.dto.javafx.cache.FXPregnancyChildInfoCache;
import be.seldetor.emr.dto.javafx.cache.FXPregnancyFollowUpEntryCache;
import be.seldetor.emr.dto.javafx.cache.FXSubContactCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXPregnancyFollowUpEntryCacheImpl<T extends FXPregnancyFollowUpEntry> extends FXSubContactItemCacheImpl<T> implements FXPregnancyFollowUpEntryCache<T> {
    protected final FXPregnancyChildInfoCache<FXPregnancyChildInfo> fXPregnancyChildInfoCache;

    /**
     * Passes the user, patient and sub-contact caches up to the superclass and keeps only the
     * child info cache for this class's own step.
     */
    public FXPregnancyFollowUpEntryCacheImpl(final Injector injector, final Class<T> entityClass, final FXUserCache<FXUser> fXUserCache, final FXPatientCache<FXPatient> fXPatientCache, final FXSubContactCache<FXSubContact> fXSubContactCache, final FXPregnancyChildInfoCache<FXPregnancyChildInfo> fXPregnancyChildInfoCache) {
        super(injector, entityClass, fXUserCache, fXPatientCache, fXSubContactCache);
        this.fXPregnancyChildInfoCache = fXPregnancyChildInfoCache;
    }

    @Inject
    public FXPregnancyFollowUpEntryCacheImpl(final Injector injector, final FXUserCache<FXUser> fXUserCache, final FXPatientCache<FXPatient> fXPatientCache, final FXSubContactCache<FXSubContact> fXSubContactCache, final FXPregnancyChildInfoCache<FXPregnancyChildInfo> fXPregnancyChildInfoCache) {
        // The raw Class cast lets FXPregnancyFollowUpEntry.class stand for Class<T>; it is
        // unchecked.
        this(injector, (Class) FXPregnancyFollowUpEntry.class, fXUserCache, fXPatientCache, fXSubContactCache, fXPregnancyChildInfoCache);
    }

    /**
     * Must call the superclass first so that the inherited sub-contact-item links are set on the
     * copy as well.
     */
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);
        Long childInfoID = attachedEntity.getChildInfoID();
        // A null child info ID clears the link on the copy instead of leaving it unset.
        if (childInfoID == null) {
            detachedEntity.setChildInfo(null);
        } else {
            FXPregnancyChildInfo childInfoDetached = this.fXPregnancyChildInfoCache.getDetached(childInfoID);
            detachedEntity.setChildInfo(childInfoDetached);
        }
    }
}
