/*
 * Detaches letters with all their owned parts after the superclass has set the sub-contact item
 * fields. The from and requestor locations are copied through the letter location cache. Receivers
 * and metadata are each copied through their own cache and then pointed back at the detached
 * letter, so the child objects refer to the new letter rather than the attached one. Both lists
 * are rebuilt from scratch, keeping order and size.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterLocation;
import be.seldetor.emr.dto.javafx.FXLetterMetadata;
import be.seldetor.emr.dto.javafx.FXLetterReceiver;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXLetterCache;
import be.seldetor.emr.dto.javafx.cache.FXLetterLocationCache;
import be.seldetor.emr.dto.javafx.cache.FXLetterMetadataCache;
import be.seldetor.emr.dto.javafx.cache.FXLetterReceiverCache;
import be.seldetor.emr.dto.javafx.cache.FXPatientCache;
import be.seldetor.emr.dto.javafx.cache.FXSubContactCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

@Singleton
public class FXLetterCacheImpl<T extends FXLetter> extends FXSubContactItemCacheImpl<T> implements FXLetterCache<T> {

    /**
     * One cache serves both the from location and the requestor.
     */
    protected final FXLetterLocationCache<FXLetterLocation> fXLetterLocationCache;

    /**
     * Copies each receiver before it is linked back to the detached letter.
     */
    protected final FXLetterReceiverCache<FXLetterReceiver> fXLetterReceiverCache;

    /**
     * Copies each metadata item before it is linked back to the detached letter.
     */
    protected final FXLetterMetadataCache<FXLetterMetadata> fXLetterMetadataCache;

    public FXLetterCacheImpl(final Injector injector, final Class<T> entityClass, final FXUserCache<FXUser> fXUserCache, final FXPatientCache<FXPatient> fXPatientCache,
            final FXSubContactCache<FXSubContact> fXSubContactCache, final FXLetterLocationCache<FXLetterLocation> fXLetterLocationCache,
            final FXLetterReceiverCache<FXLetterReceiver> fXLetterReceiverCache, final FXLetterMetadataCache<FXLetterMetadata> fXLetterMetadataCache) {
        super(injector, entityClass, fXUserCache, fXPatientCache, fXSubContactCache);

        this.fXLetterLocationCache = fXLetterLocationCache;
        this.fXLetterReceiverCache = fXLetterReceiverCache;
        this.fXLetterMetadataCache = fXLetterMetadataCache;
    }

    /**
     * Guice constructor. The raw-type cast binds T to FXLetter, and every cache is passed on
     * unchanged.
     */
    @Inject
    @SuppressWarnings({"unchecked", "rawtypes"})
    public FXLetterCacheImpl(final Injector injector, final FXUserCache<FXUser> fXUserCache, final FXPatientCache<FXPatient> fXPatientCache,
            final FXSubContactCache<FXSubContact> fXSubContactCache, final FXLetterLocationCache<FXLetterLocation> fXLetterLocationCache,
            final FXLetterReceiverCache<FXLetterReceiver> fXLetterReceiverCache, final FXLetterMetadataCache<FXLetterMetadata> fXLetterMetadataCache) {
        this(injector, (Class<T>) (Class) FXLetter.class, fXUserCache, fXPatientCache, fXSubContactCache, fXLetterLocationCache, fXLetterReceiverCache, fXLetterMetadataCache);
    }

    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        // The superclass fields are set first, then the letter's own links.
        super.detachNested(attachedEntity, detachedEntity);

        FXLetterLocation fromLocationAttached = attachedEntity.getFromLocation();
        // A null from location stays null. Otherwise it is copied as a whole object.
        if (fromLocationAttached == null) {
            detachedEntity.setFromLocation(null);
        } else {
            FXLetterLocation fromLocationDetached = fXLetterLocationCache.detach(fromLocationAttached);

            detachedEntity.setFromLocation(fromLocationDetached);
        }

        List<FXLetterReceiver> letterReceiversAttached = attachedEntity.getLetterReceivers();
        // The list is pre-sized to the attached size. For two receivers it ends with two detached
        // receivers, each of whose letter is detachedEntity.
        List<FXLetterReceiver> letterReceiversDetached = new ArrayList<FXLetterReceiver>(letterReceiversAttached.size());
        for (FXLetterReceiver valueAttached : letterReceiversAttached) {
            FXLetterReceiver valueDetached = fXLetterReceiverCache.detach(valueAttached);
            // The back-reference is written after detach, so any letter the receiver cache put on
            // the copy is replaced by this detached letter.
            valueDetached.setLetter(detachedEntity);

            letterReceiversDetached.add(valueDetached);
        }
        // The detached letter gets its own new list, so later edits to it do not reach the
        // attached letter's list.
        detachedEntity.setLetterReceivers(letterReceiversDetached);

        List<FXLetterMetadata> letterMetadatasAttached = attachedEntity.getLetterMetadatas();
        List<FXLetterMetadata> letterMetadatasDetached = new ArrayList<FXLetterMetadata>(letterMetadatasAttached.size());
        for (FXLetterMetadata valueAttached : letterMetadatasAttached) {
            FXLetterMetadata valueDetached = fXLetterMetadataCache.detach(valueAttached);
            // Metadata gets the same back-link to the detached letter as receivers do.
            valueDetached.setLetter(detachedEntity);

            letterMetadatasDetached.add(valueDetached);
        }
        detachedEntity.setLetterMetadatas(letterMetadatasDetached);

        // The requestor is handled like the from location, through the same cache, and null stays
        // null.
        FXLetterLocation requestorAttached = attachedEntity.getRequestor();
        if (requestorAttached == null) {
            detachedEntity.setRequestor(null);
        } else {
            FXLetterLocation requestorDetached = fXLetterLocationCache.detach(requestorAttached);

            detachedEntity.setRequestor(requestorDetached);
        }
    }

}
