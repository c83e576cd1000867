/*
 * Supplies the singleton cache for FXManagementParameterTitle entities and relies wholly on
 * FXAbstractEntityCacheImpl.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXManagementParameterTitle;
import be.seldetor.emr.dto.javafx.cache.FXManagementParameterTitleCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXManagementParameterTitleCacheImpl<T extends FXManagementParameterTitle>
		extends FXAbstractEntityCacheImpl<T> implements FXManagementParameterTitleCache<T> {

	public FXManagementParameterTitleCacheImpl(final Injector injector, final Class<T> entityClass) {
		super(injector, entityClass);
	}

	@Inject
	public FXManagementParameterTitleCacheImpl(final Injector injector) {
		// Used by Guice. No other cache is needed, so it only binds the entity class to
		// FXManagementParameterTitle through an unchecked cast via Class<?>.
		this(injector, (Class<T>) (Class<?>) FXManagementParameterTitle.class);
	}
}
