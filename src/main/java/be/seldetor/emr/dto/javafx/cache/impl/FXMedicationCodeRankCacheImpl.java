/*
 * Supplies the singleton cache for FXMedicationCodeRank entities. All of its behaviour comes from
 * FXAbstractEntityCacheImpl.
 */
package be.seldetor.emr.dto.javafx.cache.impl;

import be.seldetor.emr.dto.javafx.FXMedicationCodeRank;
import be.seldetor.emr.dto.javafx.cache.FXMedicationCodeRankCache;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXMedicationCodeRankCacheImpl<T extends FXMedicationCodeRank> extends FXAbstractEntityCacheImpl<T>
		implements FXMedicationCodeRankCache<T> {

	public FXMedicationCodeRankCacheImpl(final Injector injector, final Class<T> entityClass) {
		super(injector, entityClass);
	}

	@Inject
	public FXMedicationCodeRankCacheImpl(final Injector injector) {
		// Guice calls this constructor. The detour through Class<?> is what lets
		// FXMedicationCodeRank.class be treated as Class<T>.
		this(injector, (Class<T>) (Class<?>) FXMedicationCodeRank.class);
	}
}
