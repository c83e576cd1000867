/*
 * Cache for Chapter IV consult responses. It reuses the sub-contact item cache unchanged and only
 * fixes the entity class and wires the user, patient and sub-contact caches. Unlike the ask
 * response cache, it detaches no nested list of its own.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXChapterIVConsultResponse;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXChapterIVConsultResponseCache;
import be.seldetor.emr.dto.javafx.cache.FXPatientCache;
import be.seldetor.emr.dto.javafx.cache.FXSubContactCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXChapterIVConsultResponseCacheImpl<T extends FXChapterIVConsultResponse> 
    extends FXSubContactItemCacheImpl<T>
    implements FXChapterIVConsultResponseCache<T> {
    
    /**
     * Constructor for subclasses that supply their own entity class; all three caches go straight
     * to the parent.
     */
    public FXChapterIVConsultResponseCacheImpl(final Injector injector, final Class<T> entityClass,
        final FXUserCache<FXUser> fXUserCache, final FXPatientCache<FXPatient> fXPatientCache,
        final FXSubContactCache<FXSubContact> fXSubContactCache) {
        super(injector, entityClass, fXUserCache, fXPatientCache, fXSubContactCache);
    }
    
    /**
     * Used by the injector; it binds `T` to `FXChapterIVConsultResponse` through an unchecked cast
     * via `Class<?>`, which needs the suppression.
     */
    @SuppressWarnings("unchecked")
    @Inject
    public FXChapterIVConsultResponseCacheImpl(final Injector injector, final FXUserCache<FXUser> fXUserCache,
        final FXPatientCache<FXPatient> fXPatientCache, final FXSubContactCache<FXSubContact> fXSubContactCache) {
        this(injector, (Class<T>) (Class<?>) FXChapterIVConsultResponse.class, fXUserCache, fXPatientCache, 
            fXSubContactCache);
    }
    
}
