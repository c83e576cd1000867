/*
 * Supplies the singleton cache for FXLetterSubLocation entities and adds no behaviour beyond what
 * FXRevisionableEntityCacheImpl provides.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXLetterSubLocation;
import be.seldetor.emr.dto.javafx.cache.FXLetterSubLocationCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXLetterSubLocationCacheImpl<T extends FXLetterSubLocation> extends FXRevisionableEntityCacheImpl<T>
		implements FXLetterSubLocationCache<T> {

	public FXLetterSubLocationCacheImpl(final Injector injector, final Class<T> entityClass) {
		super(injector, entityClass);
	}

	@Inject
	public FXLetterSubLocationCacheImpl(final Injector injector) {
		// Class<FXLetterSubLocation> cannot be cast directly to Class<T>, so the cast goes through
		// Class<?> first and stays unchecked.
		this(injector, (Class<T>) (Class<?>) FXLetterSubLocation.class);
	}
}
