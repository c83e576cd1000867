/*
 * Message patients get no behaviour beyond the versionable entity DAO; this class only fixes the
 * entity class.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXMessagePatient;
import be.seldetor.emr.dto.javafx.dao.FXMessagePatientDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXMessagePatientDaoImpl<T extends FXMessagePatient>
		extends FXVersionableEntityDaoImpl<T> implements FXMessagePatientDao<T> {

	public FXMessagePatientDaoImpl(final Injector injector,
			final Class<T> entityClass) {
		super(injector, entityClass);
	}

	/**
	 * The injected constructor binds FXMessagePatient.class through an unchecked cast.
	 */
	@Inject
	public FXMessagePatientDaoImpl(final Injector injector) {
		this(injector, (Class<T>) FXMessagePatient.class);
	}
}
