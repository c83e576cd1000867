/*
 * Produces detached prescription templates. The template-level detach inherited from the parent
 * cache runs first. The nested posology is then passed to the shared posology cache, and whatever
 * that cache returns is stored on the copy. A null posology on the attached entity becomes an
 * explicit null on the copy. Guice creates the singleton through the three-argument constructor,
 * which pins the entity class.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXPosologyTemplate;
import be.seldetor.emr.dto.javafx.FXPrescriptionTemplate;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXPosologyTemplateCache;
import be.seldetor.emr.dto.javafx.cache.FXPrescriptionTemplateCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXPrescriptionTemplateCacheImpl<T extends FXPrescriptionTemplate> extends FXTemplateCacheImpl<T> implements FXPrescriptionTemplateCache<T> {
    /**
     * Holds no posology state of its own; posology detaching is always delegated to this shared
     * cache.
     */
    protected final FXPosologyTemplateCache<FXPosologyTemplate> fXPosologyTemplateCache;

    public FXPrescriptionTemplateCacheImpl(final Injector injector, final Class<T> entityClass, final FXUserCache<FXUser> fXUserCache, final FXPosologyTemplateCache<FXPosologyTemplate> fXPosologyTemplateCache) {
        super(injector, entityClass, fXUserCache);
        this.fXPosologyTemplateCache = fXPosologyTemplateCache;
    }

    @Inject
    public FXPrescriptionTemplateCacheImpl(final Injector injector, final FXUserCache<FXUser> fXUserCache, final FXPosologyTemplateCache<FXPosologyTemplate> fXPosologyTemplateCache) {
        // A class literal cannot carry T, so it needs an unchecked cast here; a subclass for a
        // narrower template type must call the four-argument constructor instead.
        this(injector, (Class<T>) FXPrescriptionTemplate.class, fXUserCache, fXPosologyTemplateCache);
    }

    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);

        FXPosologyTemplate posologyAttached = attachedEntity.getPosology();
        if (posologyAttached == null) {
            detachedEntity.setPosology(null);
        } else {
            FXPosologyTemplate posologyDetached = fXPosologyTemplateCache.detach(posologyAttached);
            detachedEntity.setPosology(posologyDetached);
        }
    }
}
