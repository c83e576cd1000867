/*
 * Produces detached copies of posology templates, adding the template's list of coded entries to
 * the detach logic inherited from the versionable-entity cache. Each attached entry goes through
 * the coded posology entry template cache. Each resulting copy is then pointed back at the
 * detached template, so the detached template and its entries refer only to each other. The
 * injected constructor fixes the entity class to FXPosologyTemplate, and the other constructor
 * lets a subclass supply its own.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXCodedPosologyEntryTemplate;
import be.seldetor.emr.dto.javafx.FXPosologyTemplate;
import be.seldetor.emr.dto.javafx.cache.FXCodedPosologyEntryTemplateCache;
import be.seldetor.emr.dto.javafx.cache.FXPosologyTemplateCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

@Singleton
public class FXPosologyTemplateCacheImpl<T extends FXPosologyTemplate> extends FXVersionableEntityCacheImpl<T> implements FXPosologyTemplateCache<T> {
    protected final FXCodedPosologyEntryTemplateCache<FXCodedPosologyEntryTemplate> fXCodedPosologyEntryTemplateCache;

    /**
     * Takes the entity class explicitly so that a subclass can cache a subtype of
     * FXPosologyTemplate; the injected constructor below delegates here.
     */
    public FXPosologyTemplateCacheImpl(final Injector injector, final Class<T> entityClass, final FXCodedPosologyEntryTemplateCache<FXCodedPosologyEntryTemplate> fXCodedPosologyEntryTemplateCache) {
        super(injector, entityClass);
        this.fXCodedPosologyEntryTemplateCache = fXCodedPosologyEntryTemplateCache;
    }

    @Inject
    public FXPosologyTemplateCacheImpl(final Injector injector, final FXCodedPosologyEntryTemplateCache<FXCodedPosologyEntryTemplate>fXCodedPosologyEntryTemplateCache) {
        // The raw Class cast is required because FXPosologyTemplate.class is not a Class<T>; the
        // conversion is unchecked.
        this(injector, (Class) FXPosologyTemplate.class, fXCodedPosologyEntryTemplateCache);
    }

    /**
     * Runs the inherited detach first, then builds a new entries list instead of reusing the
     * attached one; getEntries() must not return null because size() is called on it, and an empty
     * list yields an empty detached list.
     */
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);
        List<FXCodedPosologyEntryTemplate> entriesAttached = attachedEntity.getEntries();
        List<FXCodedPosologyEntryTemplate> entriesDetached = new ArrayList<FXCodedPosologyEntryTemplate>(entriesAttached.size());
        for (FXCodedPosologyEntryTemplate valueAttached: entriesAttached) {
            FXCodedPosologyEntryTemplate valueDetached = this.fXCodedPosologyEntryTemplateCache.detach(valueAttached);
            // Repoints the back-reference at the detached template, so the copied entry does not
            // lead back into the attached graph.
            valueDetached.setPosologyTemplate(detachedEntity);
            entriesDetached.add(valueDetached);
        }
        detachedEntity.setEntries(entriesDetached);
    }
}
