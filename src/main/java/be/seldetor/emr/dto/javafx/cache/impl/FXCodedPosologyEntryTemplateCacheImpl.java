/*
 * Detaches a coded posology entry template along with its moment-of-intake templates. The
 * versionable entity detaching runs first; then each moment template is passed through the
 * injected moment template cache and re-parented onto the detached template. It mirrors the
 * non-template entry cache, but it is concrete and a singleton, with its own injectable
 * constructor.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXCodedPosologyEntryTemplate;
import be.seldetor.emr.dto.javafx.FXMomentOfIntakeTemplate;
import be.seldetor.emr.dto.javafx.cache.FXCodedPosologyEntryTemplateCache;
import be.seldetor.emr.dto.javafx.cache.FXMomentOfIntakeTemplateCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

@Singleton
public class FXCodedPosologyEntryTemplateCacheImpl<T extends FXCodedPosologyEntryTemplate> 
    extends FXVersionableEntityCacheImpl<T>
    implements FXCodedPosologyEntryTemplateCache<T> {
    
    /**
     * Cache that performs the detach of each moment-of-intake template.
     */
    protected final FXMomentOfIntakeTemplateCache<FXMomentOfIntakeTemplate> fXMomentOfIntakeTemplateCache;
    
    public FXCodedPosologyEntryTemplateCacheImpl(final Injector injector, final Class<T> entityClass,
        final FXMomentOfIntakeTemplateCache<FXMomentOfIntakeTemplate> fXMomentOfIntakeTemplateCache) {
        super(injector, entityClass);
        this.fXMomentOfIntakeTemplateCache = fXMomentOfIntakeTemplateCache;
    }
    
    /**
     * Chosen by the injector; it binds `T` to `FXCodedPosologyEntryTemplate` by an unchecked cast
     * through `Class<?>`.
     */
    @SuppressWarnings("unchecked")
    @Inject
    public FXCodedPosologyEntryTemplateCacheImpl(final Injector injector, 
        final FXMomentOfIntakeTemplateCache<FXMomentOfIntakeTemplate> fXMomentOfIntakeTemplateCache) {
        this(injector, (Class<T>) (Class<?>) FXCodedPosologyEntryTemplate.class, fXMomentOfIntakeTemplateCache);
    }
    
    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);
        
        // Throws on a null list at `size()`; an empty list leaves the detached template with an
        // empty, non-null list.
        List<FXMomentOfIntakeTemplate> momentOfIntakesAttached = attachedEntity.getMomentOfIntakes();
        List<FXMomentOfIntakeTemplate> momentOfIntakesDetached = new ArrayList<>(momentOfIntakesAttached.size());
        
        for (FXMomentOfIntakeTemplate valueAttached : momentOfIntakesAttached) {
            FXMomentOfIntakeTemplate valueDetached = fXMomentOfIntakeTemplateCache.detach(valueAttached);
            // Without this, the detached moment template would still point at the attached entry
            // template.
            valueDetached.setCodedPosologyEntry(detachedEntity);
            momentOfIntakesDetached.add(valueDetached);
        }
        
        detachedEntity.setMomentOfIntakes(momentOfIntakesDetached);
    }
    
}
