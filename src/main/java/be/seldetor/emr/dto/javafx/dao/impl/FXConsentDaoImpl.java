/*
 * DAO for consents that adds no behaviour of its own: every sync, attach and detach step comes
 * from FXSubContactItemDaoImpl, which receives the user, patient and sub-contact DAOs passed in.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXConsent;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXConsentDao;
import be.seldetor.emr.dto.javafx.dao.FXPatientDao;
import be.seldetor.emr.dto.javafx.dao.FXSubContactDao;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXConsentDaoImpl<T extends FXConsent> extends FXSubContactItemDaoImpl<T>
		implements FXConsentDao<T> {

	/**
	 * Constructor for subclasses that handle a subtype of FXConsent and must name that class
	 * themselves.
	 */
	public FXConsentDaoImpl(final Injector injector,final Class<T> entityClass, final FXUserDao<FXUser> fXUserDao,
			final FXPatientDao<FXPatient> fXPatientDao, final FXSubContactDao<FXSubContact> fXSubContactDao) {
		super(injector, entityClass, fXUserDao, fXPatientDao, fXSubContactDao);
	}

	@Inject
	public FXConsentDaoImpl(final Injector injector, final FXUserDao<FXUser> fXUserDao,
			final FXPatientDao<FXPatient> fXPatientDao, final FXSubContactDao<FXSubContact> fXSubContactDao) {
		// The entity class is fixed to FXConsent through an unchecked cast, since a class literal
		// cannot carry the type parameter T.
		this(injector, (Class<T>)(Class)FXConsent.class, fXUserDao, fXPatientDao, fXSubContactDao);
	}

}
