/*
 * Abstract base for revisionable entity DAOs that adds no behaviour of its own; the constructor
 * forwards the injector and entity class unchanged to the abstract entity DAO, and subclasses
 * supply the concrete class.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXRevisionableEntity;
import be.seldetor.emr.dto.javafx.dao.FXRevisionableEntityDao;

import com.google.inject.Injector;

/**
 * FXRevisionableEntity local DAO implementation
 *
 * @param <T>
 *       Entity corresponding to this DAO
 */
public abstract class FXRevisionableEntityDaoImpl<T extends FXRevisionableEntity> extends FXAbstractEntityDaoImpl<T> implements FXRevisionableEntityDao<T> {

	/**
	 * Constructor
	 *
	 * @param injector Guice injector
	 * @param entityClass Entity class
	 */
	public FXRevisionableEntityDaoImpl(final Injector injector, final Class<T> entityClass) {
		super(injector, entityClass);
	}
}
