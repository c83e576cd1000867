/*
 * Detaches a Chapter IV ask response together with its list of verses. The inherited sub-contact
 * item detaching runs first, and then each verse is passed through the injected verse cache and
 * re-parented onto the detached response. The `@Inject` constructor fixes the entity class to
 * `FXChapterIVAskResponse`. The public constructor that takes a class lets subclasses pass their
 * own entity class and still reuse the verse handling.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXChapterIVAskResponse;
import be.seldetor.emr.dto.javafx.FXChapterIVAskResponseVerse;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXChapterIVAskResponseCache;
import be.seldetor.emr.dto.javafx.cache.FXChapterIVAskResponseVerseCache;
import be.seldetor.emr.dto.javafx.cache.FXPatientCache;
import be.seldetor.emr.dto.javafx.cache.FXSubContactCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

@Singleton
public class FXChapterIVAskResponseCacheImpl<T extends FXChapterIVAskResponse> 
    extends FXSubContactItemCacheImpl<T>
    implements FXChapterIVAskResponseCache<T> {
    
    /**
     * Cache used to detach each verse of a response, so that verses go through the same detach
     * logic as when they are handled on their own.
     */
    protected final FXChapterIVAskResponseVerseCache<FXChapterIVAskResponseVerse> fXChapterIVAskResponseVerseCache;
    
    /**
     * Passes the shared user, patient and sub-contact caches to the parent and keeps the verse
     * cache for `detachNested`.
     */
    public FXChapterIVAskResponseCacheImpl(final Injector injector, final Class<T> entityClass,
        final FXUserCache<FXUser> fXUserCache, final FXPatientCache<FXPatient> fXPatientCache,
        final FXSubContactCache<FXSubContact> fXSubContactCache,
        final FXChapterIVAskResponseVerseCache<FXChapterIVAskResponseVerse> fXChapterIVAskResponseVerseCache) {
        super(injector, entityClass, fXUserCache, fXPatientCache, fXSubContactCache);
        this.fXChapterIVAskResponseVerseCache = fXChapterIVAskResponseVerseCache;
    }
    
    /**
     * A `Class<FXChapterIVAskResponse>` cannot be cast straight to `Class<T>`, so it goes through
     * `Class<?>`; that unchecked cast is why the warning is suppressed.
     */
    @SuppressWarnings("unchecked")
    @Inject
    public FXChapterIVAskResponseCacheImpl(final Injector injector, final FXUserCache<FXUser> fXUserCache,
        final FXPatientCache<FXPatient> fXPatientCache, final FXSubContactCache<FXSubContact> fXSubContactCache,
        final FXChapterIVAskResponseVerseCache<FXChapterIVAskResponseVerse> fXChapterIVAskResponseVerseCache) {
        this(injector, (Class<T>) (Class<?>) FXChapterIVAskResponse.class, fXUserCache, fXPatientCache, 
            fXSubContactCache, fXChapterIVAskResponseVerseCache);
    }

    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);
        
        // A null verse list would throw at `size()` here; an empty list yields an empty, non-null
        // list on the detached entity.
        List<FXChapterIVAskResponseVerse> versesAttached = attachedEntity.getVerses();
        List<FXChapterIVAskResponseVerse> versesDetached = new ArrayList<>(versesAttached.size());
        
        for (FXChapterIVAskResponseVerse valueAttached : versesAttached) {
            // Each detached verse must point back to `detachedEntity`, not the attached one, or
            // the detached graph would link into the attached one. Order is kept: with three
            // verses, the new list has the same three in the same order.
            FXChapterIVAskResponseVerse valueDetached = fXChapterIVAskResponseVerseCache.detach(valueAttached);
            valueDetached.setChapterIVAskResponse(detachedEntity);
            versesDetached.add(valueDetached);
        }
        
        detachedEntity.setVerses(versesDetached);
    }
    
}
