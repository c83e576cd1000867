/*
 * Detaches antibiotic comment content and links the copy to its parent, fetched by ID from an
 * injected cache of the same content type. The superclass handles the common comment content
 * first. Only the parent link is added here, and it is filled only when the parent was detached
 * earlier.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXAntibiotCommentContent;
import be.seldetor.emr.dto.javafx.cache.FXAntibiotCommentContentCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXAntibiotCommentContentCacheImpl<T extends FXAntibiotCommentContent>
	extends FXCommentContentCacheImpl<T>
	implements FXAntibiotCommentContentCache<T> {

    /**
     * Parent lookups go through this injected cache, typed to the base content class, rather than
     * through this instance.
     */
    protected final FXAntibiotCommentContentCache<FXAntibiotCommentContent> fXAntibiotCommentContentCache;

    public FXAntibiotCommentContentCacheImpl(
	    final Injector injector,
	    final Class<T> entityClass,
	    final FXAntibiotCommentContentCache<FXAntibiotCommentContent> fXAntibiotCommentContentCache) {
	super(injector, entityClass);
	this.fXAntibiotCommentContentCache = fXAntibiotCommentContentCache;
    }

    @Inject
    public FXAntibiotCommentContentCacheImpl(
	    final Injector injector,
	    final FXAntibiotCommentContentCache<FXAntibiotCommentContent> fXAntibiotCommentContentCache) {
	this(injector, (Class<T>) (Class<?>) FXAntibiotCommentContent.class, fXAntibiotCommentContentCache);
    }

    @Override
    protected void detachNested(final T attachedEntity, final T detachedEntity) {
	super.detachNested(attachedEntity, detachedEntity);

	final Long parentID = attachedEntity.getParentID();
	// Clearing on null keeps a reused detached copy from holding on to a stale parent.
	if (parentID == null) {
	    detachedEntity.setParent(null);
	} else {
	    final FXAntibiotCommentContent parentDetached = fXAntibiotCommentContentCache.getDetached(parentID);
	    detachedEntity.setParent(parentDetached);
	}
    }

}
