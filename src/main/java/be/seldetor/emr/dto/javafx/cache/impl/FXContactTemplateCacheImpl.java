/*
 * Caches contact template DTOs and extends the template detaching so that a detached template
 * carries its own detached list of access-to entries. detachNested first lets the template base
 * class do its part. It then detaches every access-to entry through the access-to cache and points
 * each copy back at the detached template, which keeps both sides of the relation consistent.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXContactTemplate;
import be.seldetor.emr.dto.javafx.FXContactTemplateAccessTo;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXContactTemplateAccessToCache;
import be.seldetor.emr.dto.javafx.cache.FXContactTemplateCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

/**
 * Cache implementation for {@link FXContactTemplate} DTOs.
 */
@Singleton
public class FXContactTemplateCacheImpl<T extends FXContactTemplate> extends FXTemplateCacheImpl<T> implements FXContactTemplateCache<T> {

    /**
     * Detaches each access-to entry of a template; it is used only inside detachNested.
     */
    protected final FXContactTemplateAccessToCache<FXContactTemplateAccessTo> fXContactTemplateAccessToCache;

    public FXContactTemplateCacheImpl(final Injector injector, final Class<T> entityClass, final FXUserCache<FXUser> fXUserCache, final FXContactTemplateAccessToCache<FXContactTemplateAccessTo> fXContactTemplateAccessToCache) {
        super(injector, entityClass, fXUserCache);
        this.fXContactTemplateAccessToCache = fXContactTemplateAccessToCache;
    }

    @Inject
    public FXContactTemplateCacheImpl(final Injector injector, final FXUserCache<FXUser> fXUserCache, final FXContactTemplateAccessToCache<FXContactTemplateAccessTo> fXContactTemplateAccessToCache) {
        this(injector, (Class<T>)FXContactTemplate.class, fXUserCache, fXContactTemplateAccessToCache);
    }

    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);
        List<FXContactTemplateAccessTo> contactTemplateAccessTosAttached = attachedEntity.getContactTemplateAccessTos();

        // The entries go into a new list sized to the source, so the detached template never
        // shares the attached template's list; an empty source yields an empty list.
        List<FXContactTemplateAccessTo> contactTemplateAccessTosDetached = new ArrayList<>(contactTemplateAccessTosAttached.size());
        FXContactTemplateAccessTo valueDetached;
        for (FXContactTemplateAccessTo valueAttached : contactTemplateAccessTosAttached) {
            valueDetached = fXContactTemplateAccessToCache.detach(valueAttached);
            // Each detached entry is pointed at the detached template, not the attached one, so
            // going back from an entry stays within the detached objects.
            valueDetached.setContactTemplate(detachedEntity);
            contactTemplateAccessTosDetached.add(valueDetached);
        }
        detachedEntity.setContactTemplateAccessTos(contactTemplateAccessTosDetached);

    }

}
