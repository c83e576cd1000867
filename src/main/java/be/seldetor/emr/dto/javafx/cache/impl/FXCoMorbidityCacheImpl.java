/*
 * Cache for co-morbidities that inherits all behaviour from the contra-indication cache. So a
 * co-morbidity is detached exactly as a contra-indication is, and the class only fixes the entity
 * class and passes on the caches.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXCoMorbidity;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXCoMorbidityCache;
import be.seldetor.emr.dto.javafx.cache.FXPatientCache;
import be.seldetor.emr.dto.javafx.cache.FXSubContactCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXCoMorbidityCacheImpl<T extends FXCoMorbidity> extends FXContraIndicationCacheImpl<T>
    implements FXCoMorbidityCache<T> {
    
    /**
     * Lets a subclass name its own entity class while sharing the same parent caches.
     */
    public FXCoMorbidityCacheImpl(final Injector injector, final Class<T> entityClass,
        final FXUserCache<FXUser> fXUserCache, final FXPatientCache<FXPatient> fXPatientCache,
        final FXSubContactCache<FXSubContact> fXSubContactCache) {
        super(injector, entityClass, fXUserCache, fXPatientCache, fXSubContactCache);
    }
    
    /**
     * The injector uses this constructor, with `T` bound to `FXCoMorbidity` through the unchecked
     * `Class<?>` cast.
     */
    @SuppressWarnings("unchecked")
    @Inject
    public FXCoMorbidityCacheImpl(final Injector injector, final FXUserCache<FXUser> fXUserCache, 
        final FXPatientCache<FXPatient> fXPatientCache, final FXSubContactCache<FXSubContact> fXSubContactCache) {
        this(injector, (Class<T>) (Class<?>) FXCoMorbidity.class, fXUserCache, fXPatientCache, fXSubContactCache);
    }
    
}
