/*
 * Detaches a comment module together with its list of contents. Because contents may be of several
 * subclasses, each one is detached by a cache chosen from its runtime class through
 * `FXDomainUtils` and the injector, and not by a fixed field. Each detached content is then linked
 * back to the detached module. The base entity detaching runs before the list is rebuilt.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXCommentContent;
import be.seldetor.emr.dto.javafx.FXCommentModule;
import be.seldetor.emr.dto.javafx.cache.FXCache;
import be.seldetor.emr.dto.javafx.cache.FXCommentModuleCache;
import be.seldetor.emr.dto.javafx.util.FXDomainUtils;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

@Singleton
public class FXCommentModuleCacheImpl<T extends FXCommentModule> extends FXAbstractEntityCacheImpl<T>
    implements FXCommentModuleCache<T> {

    public FXCommentModuleCacheImpl(final Injector injector, final Class<T> entityClass) {
        super(injector, entityClass);
    }
    
    @SuppressWarnings("unchecked")
    @Inject
    public FXCommentModuleCacheImpl(final Injector injector) {
        this(injector, (Class<T>) (Class<?>) FXCommentModule.class);
    }
    
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
        super.detachNested(attachedEntity, detachedEntity);
        
        List<FXCommentContent> contentsAttached = attachedEntity.getContents();
        List<FXCommentContent> contentsDetached = new ArrayList<>(contentsAttached.size());
        
        for (FXCommentContent valueAttached : contentsAttached) {
            // The raw `FXCache` cast lets `detach` take any content type that the runtime lookup
            // returns; this is why unchecked and rawtypes warnings are suppressed.
            FXCache<FXCommentContent> cache = (FXCache) 
                injector.getInstance(FXDomainUtils.getFXCache(valueAttached.getClass()));
            FXCommentContent valueDetached = cache.detach(valueAttached);
            // Points each detached content at the detached module, not the attached one.
            valueDetached.setCommentModule(detachedEntity);
            contentsDetached.add(valueDetached);
        }
        
        // Always a fresh list, empty if the module had no contents.
        detachedEntity.setContents(contentsDetached);
    }
    
}
