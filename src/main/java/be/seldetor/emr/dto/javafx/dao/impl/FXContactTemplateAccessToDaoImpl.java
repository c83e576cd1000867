/*
 * DAO for access-to records that point at a contact template; beyond the FXAccessToDaoImpl
 * behaviour, it only makes sure the referenced template is the attached instance.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXContactTemplate;
import be.seldetor.emr.dto.javafx.FXContactTemplateAccessTo;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXContactTemplateAccessToDao;
import be.seldetor.emr.dto.javafx.dao.FXDao;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;
import be.seldetor.emr.dto.javafx.util.FXDomainUtils;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXContactTemplateAccessToDaoImpl<T extends FXContactTemplateAccessTo> extends FXAccessToDaoImpl<T>
		implements FXContactTemplateAccessToDao<T> {

	public FXContactTemplateAccessToDaoImpl(final Injector injector,final Class<T> entityClass, final FXUserDao<FXUser> fXUserDao) {
		super(injector, entityClass, fXUserDao);
	}

	@Inject
	public FXContactTemplateAccessToDaoImpl(final Injector injector, final FXUserDao<FXUser> fXUserDao) {
		this(injector, (Class<T>)(Class)FXContactTemplateAccessTo.class, fXUserDao);
	}

	@Override
	protected void attachContainers(final T entity) {
		// The superclass attaches its own containers first; then the template DAO is looked up
		// through FXDomainUtils by the FXContactTemplate class, and the entity's reference is
		// replaced with whatever getAttached returns. A null template is left as it is.
		super.attachContainers(entity);
		FXContactTemplate contactTemplate = entity.getContactTemplate();
		if (contactTemplate != null) {
			FXDao<FXContactTemplate> dao = (FXDao) injector.getInstance(FXDomainUtils.getFXDao(FXContactTemplate.class));
			entity.setContactTemplate(dao.getAttached(contactTemplate));
		}
	}
}
