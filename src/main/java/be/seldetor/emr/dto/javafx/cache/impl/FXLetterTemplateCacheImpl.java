/*
 * Caches FXLetterTemplate entities and extends the inherited detach so that a detached template
 * also carries detached copies of its access-to entries. The base template detach runs first. Then
 * each attached entry is detached through the injected FXLetterTemplateAccessToCache and pointed
 * back at the new template.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXLetterTemplate;
import be.seldetor.emr.dto.javafx.FXLetterTemplateAccessTo;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXLetterTemplateAccessToCache;
import be.seldetor.emr.dto.javafx.cache.FXLetterTemplateCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

@Singleton
public class FXLetterTemplateCacheImpl<T extends FXLetterTemplate> extends FXTemplateCacheImpl<T>
		implements FXLetterTemplateCache<T> {

	/**
	 * Detaches each access-to entry of a template. It is supplied once through the constructor and
	 * never replaced.
	 */
	protected final FXLetterTemplateAccessToCache<FXLetterTemplateAccessTo> fXLetterTemplateAccessToCache;

	public FXLetterTemplateCacheImpl(final Injector injector, final Class<T> entityClass,
			final FXUserCache<FXUser> fXUserCache,
			final FXLetterTemplateAccessToCache<FXLetterTemplateAccessTo> fXLetterTemplateAccessToCache) {
		super(injector, entityClass, fXUserCache);
		this.fXLetterTemplateAccessToCache = fXLetterTemplateAccessToCache;
	}

	@Inject
	public FXLetterTemplateCacheImpl(final Injector injector, final FXUserCache<FXUser> fXUserCache,
			final FXLetterTemplateAccessToCache<FXLetterTemplateAccessTo> fXLetterTemplateAccessToCache) {
		this(injector, (Class<T>) (Class<?>) FXLetterTemplate.class, fXUserCache, fXLetterTemplateAccessToCache);
	}

	@Override
	protected void detachNested(final T attachedEntity, final T detachedEntity) {
		// The inherited nested detach runs first, and the access-to list is rebuilt after it.
		super.detachNested(attachedEntity, detachedEntity);
		// AccessTos start
		final List<FXLetterTemplateAccessTo> letterTemplateAccessTosAttached = attachedEntity
				.getLetterTemplateAccessTos();
		// A new list replaces the attached one rather than sharing it. The attached list must be
		// non-null because its size is read, and an empty list yields an empty detached list.
		final List<FXLetterTemplateAccessTo> letterTemplateAccessTosDetached = new ArrayList<>(
				letterTemplateAccessTosAttached.size());
		for (final FXLetterTemplateAccessTo valueAttached : letterTemplateAccessTosAttached) {
			final FXLetterTemplateAccessTo valueDetached = fXLetterTemplateAccessToCache.detach(valueAttached);
			// Re-points each detached entry at detachedEntity, so the copy never links back to the
			// attached template.
			valueDetached.setLetterTemplate(detachedEntity);
			letterTemplateAccessTosDetached.add(valueDetached);
		}
		detachedEntity.setLetterTemplateAccessTos(letterTemplateAccessTosDetached);
		// AccessTos end
	}
}
