/*
 * Concrete singleton DAO for risk information entries with no behaviour beyond its risk DAO
 * superclass. It has two constructors. The injected one fixes the entity class to
 * FXRiskInformation and delegates to the other, which forwards the class and the user, patient and
 * sub-contact DAOs up the chain.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXRiskInformation;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXPatientDao;
import be.seldetor.emr.dto.javafx.dao.FXRiskInformationDao;
import be.seldetor.emr.dto.javafx.dao.FXSubContactDao;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

/**
 * FXRiskInformation local DAO implementation
 *
 * @param <T>
 *       Entity corresponding to this DAO
 */
@Singleton
public class FXRiskInformationDaoImpl<T extends FXRiskInformation> extends FXRiskDaoImpl<T> implements FXRiskInformationDao<T> {

	/**
	 * Constructor
	 *
	 * @param injector Guice injector
	 * @param entityClass Entity class
	 * @param fXUserDao DAO for users
	 * @param fXPatientDao DAO for patients
	 * @param fXSubContactDao DAO for subcontacts
	 */
	public FXRiskInformationDaoImpl(final Injector injector, final Class<T> entityClass, final FXUserDao<FXUser> fXUserDao,
	                                final FXPatientDao<FXPatient> fXPatientDao, final FXSubContactDao<FXSubContact> fXSubContactDao) {

		// Used where a narrower entity class than the injected form's is needed; all collaborators
		// go to the superclass unchanged.
		super(injector, entityClass, fXUserDao, fXPatientDao, fXSubContactDao);
	}

	/**
	 * Constructor
	 *
	 * @param injector Guice injector
	 * @param fXUserDao DAO for users
	 * @param fXPatientDao DAO for patients
	 * @param fXSubContactDao DAO for subcontacts
	 */
	@SuppressWarnings("unchecked")
	@Inject
	public FXRiskInformationDaoImpl(final Injector injector, final FXUserDao<FXUser> fXUserDao,
	                                final FXPatientDao<FXPatient> fXPatientDao, final FXSubContactDao<FXSubContact> fXSubContactDao) {

		// Unchecked cast: the injected instance always records the base FXRiskInformation class,
		// whatever T a caller names.
		this(injector, (Class<T>) FXRiskInformation.class, fXUserDao, fXPatientDao, fXSubContactDao);
	}
}
