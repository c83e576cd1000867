/*
 * DAO for contact template items with no nested data: everything comes from
 * FXAbstractEntityDaoImpl, with the entity class fixed to FXContactTemplateItem unless a subclass
 * passes its own.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXContactTemplateItem;
import be.seldetor.emr.dto.javafx.dao.FXContactTemplateItemDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXContactTemplateItemDaoImpl<T extends FXContactTemplateItem> extends FXAbstractEntityDaoImpl<T>
		implements FXContactTemplateItemDao<T> {

	public FXContactTemplateItemDaoImpl(final Injector injector,final Class<T> entityClass) {
		super(injector, entityClass);
	}

	@Inject
	public FXContactTemplateItemDaoImpl(final Injector injector) {
		this(injector, (Class<T>)(Class)FXContactTemplateItem.class);
	}
}
