/*
 * Abstract base for template caches that, after the inherited versionable nested detachment,
 * resolves the template's author on the detached copy through the user cache by author ID.
 * Concrete subclasses supply the entity class and user cache through this constructor, since the
 * class has no injection constructor of its own.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXTemplate;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXTemplateCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

/**
 * Abstract in memory cache implementation for "FXTemplate" entities.
 * 
 */
public abstract class FXTemplateCacheImpl<T extends FXTemplate>
	extends FXVersionableEntityCacheImpl<T>
	implements FXTemplateCache<T>
{

	/**
	 * Associated nested element caches.
	 * 
	 */
	protected final FXUserCache<FXUser> fXUserCache;

	/**
	 * Constructor.
	 * 
	 */
	public FXTemplateCacheImpl(final Injector injector, final Class<T> entityClass, final FXUserCache<FXUser> fXUserCache) {
		super(injector, entityClass);

		this.fXUserCache = fXUserCache;
	}

	/**
	 * Detaches the associated nested elements of a typed element.
	 *
	 * @param attachedEntity entity instance to detach from the persistance context
	 * @param detachedEntity entity instance detached from the persistance context
	 *
	 */
	@Override
	protected void detachNested(final T attachedEntity, final T detachedEntity) {
		// Super call
		super.detachNested(attachedEntity, detachedEntity);
		// detach the nested elements
		Long authorID = attachedEntity.getAuthorID();
		// A null author ID yields a null author; otherwise the author is fetched as a detached
		// user by that ID.
		if (authorID == null) {
			detachedEntity.setAuthor(null);
		}
		else {
			FXUser authorDetached = fXUserCache.getDetached(authorID);
			detachedEntity.setAuthor(authorDetached);
		}
	}

}
