/*
 * Handles person professions with the generic behaviour of FXAbstractEntityDaoImpl and adds only
 * one step: pointing each profession at the attached instance of its person.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXPersonProfession;
import be.seldetor.emr.dto.javafx.dao.FXDao;
import be.seldetor.emr.dto.javafx.dao.FXPersonProfessionDao;
import be.seldetor.emr.dto.javafx.util.FXDomainUtils;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXPersonProfessionDaoImpl<T extends FXPersonProfession> extends FXAbstractEntityDaoImpl<T> implements FXPersonProfessionDao<T> {

	public FXPersonProfessionDaoImpl(final Injector injector, final Class<T> entityClass) {
		super(injector, entityClass);
	}

	@Inject
	public FXPersonProfessionDaoImpl(final Injector injector) {
		this(injector, (Class<T>) FXPersonProfession.class);
	}

	@Override
	protected void attachContainers(final T entity) {

		super.attachContainers(entity);

		// The person DAO is fetched through the injector on each call, and a null person is left
		// as is.
		FXPerson person = entity.getPerson();

		if (person != null) {
			FXDao<FXPerson> dao = (FXDao) injector.getInstance(FXDomainUtils.getFXDao(FXPerson.class));
			entity.setPerson(dao.getAttached(person));
		}

	}

}
