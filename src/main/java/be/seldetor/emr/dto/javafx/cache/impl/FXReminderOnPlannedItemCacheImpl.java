/*
 * Detaches reminders that hang on planned items. The sub-contact item parent receives the user,
 * patient and sub-contact caches and runs its nested detach first. This class then resolves the
 * planned item and the letter by their stored IDs through two extra injected caches, setting each
 * on the copy or clearing it when the ID is null. The two lookups are independent of each other.
 * Guice builds the singleton through the six-argument constructor, with the entity class fixed to
 * FXReminderOnPlannedItem.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXReminderOnPlannedItem;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXLetterCache;
import be.seldetor.emr.dto.javafx.cache.FXPatientCache;
import be.seldetor.emr.dto.javafx.cache.FXPlannedItemCache;
import be.seldetor.emr.dto.javafx.cache.FXReminderOnPlannedItemCache;
import be.seldetor.emr.dto.javafx.cache.FXSubContactCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXReminderOnPlannedItemCacheImpl<T extends FXReminderOnPlannedItem> extends FXSubContactItemCacheImpl<T> implements FXReminderOnPlannedItemCache<T> {
    /**
     * Both caches are only queried by ID during detach; this class keeps none of their entries
     * itself.
     */
    protected final FXPlannedItemCache<FXPlannedItem> fXPlannedItemCache;
    protected final FXLetterCache<FXLetter> fXLetterCache;

    public FXReminderOnPlannedItemCacheImpl(final Injector injector, final Class<T> entityClass, final FXUserCache<FXUser> fXUserCache, final FXPatientCache<FXPatient> fXPatientCache, final FXSubContactCache<FXSubContact> fXSubContactCache, final FXPlannedItemCache<FXPlannedItem> fXPlannedItemCache, final FXLetterCache<FXLetter> fXLetterCache) {
        super(injector, entityClass, fXUserCache, fXPatientCache, fXSubContactCache);
        this.fXPlannedItemCache = fXPlannedItemCache;
        this.fXLetterCache = fXLetterCache;
    }

    @Inject
    public FXReminderOnPlannedItemCacheImpl(final Injector injector, final FXUserCache<FXUser> fXUserCache, final FXPatientCache<FXPatient> fXPatientCache, final FXSubContactCache<FXSubContact> fXSubContactCache, final FXPlannedItemCache<FXPlannedItem> fXPlannedItemCache, final FXLetterCache<FXLetter> fXLetterCache) {
        // Passes the class literal through an unchecked cast; a subclass for a narrower reminder
        // type must use the seven-argument constructor.
        this(injector, (Class<T>) FXReminderOnPlannedItem.class, fXUserCache, fXPatientCache, fXSubContactCache, fXPlannedItemCache, fXLetterCache);
    }

    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);

        Long plannedItemID = attachedEntity.getPlannedItemID();
        if (plannedItemID == null) {
            detachedEntity.setPlannedItem(null);
        } else {
            FXPlannedItem plannedItemDetached = fXPlannedItemCache.getDetached(plannedItemID);
            detachedEntity.setPlannedItem(plannedItemDetached);
        }

        // Example: with plannedItemID 12 and letterID null, the copy's planned item is whatever
        // the planned item cache returns for 12, and its letter is null.
        Long letterID = attachedEntity.getLetterID();
        if (letterID == null) {
            detachedEntity.setLetter(null);
        } else {
            FXLetter letterDetached = fXLetterCache.getDetached(letterID);
            detachedEntity.setLetter(letterDetached);
        }
    }
}
