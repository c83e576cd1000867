/*
 * DAO for custom indications that takes all behaviour from FXVersionableEntityDaoImpl; the
 * injected constructor fixes the entity class to FXCustomIndication, and subclasses may supply
 * another.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXCustomIndication;
import be.seldetor.emr.dto.javafx.dao.FXCustomIndicationDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXCustomIndicationDaoImpl<T extends FXCustomIndication> extends FXVersionableEntityDaoImpl<T>
		implements FXCustomIndicationDao<T> {

	public FXCustomIndicationDaoImpl(final Injector injector,final Class<T> entityClass) {
		super(injector, entityClass);
	}

	@Inject
	public FXCustomIndicationDaoImpl(final Injector injector) {
		this(injector, (Class<T>)(Class)FXCustomIndication.class);
	}
}
