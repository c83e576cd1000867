/*
 * Abstract base for DAOs of versionable entities. It adds nothing of its own and only passes the
 * injector and entity class up to the abstract entity DAO.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXVersionableEntity;
import be.seldetor.emr.dto.javafx.dao.FXVersionableEntityDao;

import com.google.inject.Injector;

public abstract class FXVersionableEntityDaoImpl<T extends FXVersionableEntity> extends FXAbstractEntityDaoImpl<T> implements FXVersionableEntityDao<T> {
	
	public FXVersionableEntityDaoImpl(final Injector injector, final Class<T> entityClass) {
		super(injector, entityClass);
	}
}
