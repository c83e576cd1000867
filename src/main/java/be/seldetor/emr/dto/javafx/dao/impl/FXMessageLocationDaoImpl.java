/*
 * Message locations get no behaviour beyond the versionable entity DAO; this class only fixes the
 * entity class.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXMessageLocation;
import be.seldetor.emr.dto.javafx.dao.FXMessageLocationDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXMessageLocationDaoImpl<T extends FXMessageLocation>
		extends FXVersionableEntityDaoImpl<T> implements
		FXMessageLocationDao<T> {

	public FXMessageLocationDaoImpl(final Injector injector,
			final Class<T> entityClass) {
		super(injector, entityClass);
	}

	/**
	 * The injected constructor passes FXMessageLocation.class through an unchecked cast, so a
	 * subclass can still use the two-argument form.
	 */
	@Inject
	public FXMessageLocationDaoImpl(final Injector injector) {
		this(injector, (Class<T>) FXMessageLocation.class);
	}
}
