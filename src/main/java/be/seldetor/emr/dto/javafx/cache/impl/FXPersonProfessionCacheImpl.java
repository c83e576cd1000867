/*
 * Cache for person professions with no nested references of its own. It adds only the two
 * constructors, the injected one binding the entity class to FXPersonProfession, and relies on the
 * abstract entity cache for everything else.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXPersonProfession;
import be.seldetor.emr.dto.javafx.cache.FXPersonProfessionCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXPersonProfessionCacheImpl<T extends FXPersonProfession> extends FXAbstractEntityCacheImpl<T> implements FXPersonProfessionCache<T> {

	public FXPersonProfessionCacheImpl(final Injector injector, final Class<T> entityClass) {
		super(injector, entityClass);
	}

	@SuppressWarnings("unchecked")
	@Inject
	public FXPersonProfessionCacheImpl(final Injector injector) {
		this(injector, (Class<T>) FXPersonProfession.class);
	}

}
