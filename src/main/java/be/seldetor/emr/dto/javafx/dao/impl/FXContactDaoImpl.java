/*
 * DAO for contacts with no overrides; all lifecycle work comes from FXPatientRecordItemDaoImpl,
 * using the user and patient DAOs given to the constructors.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXContactDao;
import be.seldetor.emr.dto.javafx.dao.FXPatientDao;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXContactDaoImpl<T extends FXContact> extends FXPatientRecordItemDaoImpl<T>
		implements FXContactDao<T> {

	public FXContactDaoImpl(final Injector injector,final Class<T> entityClass, final FXUserDao<FXUser> fXUserDao,
			final FXPatientDao<FXPatient> fXPatientDao) {
		super(injector, entityClass, fXUserDao, fXPatientDao);
	}

	@Inject
	public FXContactDaoImpl(final Injector injector, final FXUserDao<FXUser> fXUserDao, final FXPatientDao<FXPatient> fXPatientDao) {
		// Binds T to FXContact by an unchecked cast through raw Class and forwards to the
		// constructor that takes the entity class.
		this(injector, (Class<T>)(Class)FXContact.class, fXUserDao, fXPatientDao);
	}

}
