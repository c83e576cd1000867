/*
 * Supplies the singleton cache for FXLetterTemplateAccessTo entities on top of
 * FXAccessToCacheImpl. It only passes along the user cache that the base class receives and
 * overrides nothing.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXLetterTemplateAccessTo;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.cache.FXLetterTemplateAccessToCache;
import be.seldetor.emr.dto.javafx.cache.FXUserCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXLetterTemplateAccessToCacheImpl<T extends FXLetterTemplateAccessTo> extends FXAccessToCacheImpl<T>
		implements FXLetterTemplateAccessToCache<T> {

	public FXLetterTemplateAccessToCacheImpl(final Injector injector, final Class<T> entityClass,
			final FXUserCache<FXUser> fXUserCache) {
		super(injector, entityClass, fXUserCache);
	}

	@Inject
	public FXLetterTemplateAccessToCacheImpl(final Injector injector, final FXUserCache<FXUser> fXUserCache) {
		// Guice calls this constructor. It fixes the entity class to FXLetterTemplateAccessTo by
		// widening through Class<?>, because a direct cast to Class<T> does not compile.
		this(injector, (Class<T>) (Class<?>) FXLetterTemplateAccessTo.class, fXUserCache);
	}
}
