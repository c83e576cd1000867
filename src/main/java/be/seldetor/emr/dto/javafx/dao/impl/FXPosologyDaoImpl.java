/*
 * Abstract posology base that adds nothing to FXAbstractEntityDaoImpl; subclasses must pass the
 * entity class themselves.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXPosology;
import be.seldetor.emr.dto.javafx.dao.FXPosologyDao;

import com.google.inject.Injector;

public abstract class FXPosologyDaoImpl<T extends FXPosology> extends FXAbstractEntityDaoImpl<T> implements FXPosologyDao<T> {

	public FXPosologyDaoImpl(final Injector injector, final Class<T> entityClass) {
		super(injector, entityClass);
	}

}
