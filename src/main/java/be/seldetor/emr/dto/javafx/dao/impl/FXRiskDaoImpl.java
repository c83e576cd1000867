/*
 * Abstract DAO layer for risk entities that adds no members and leaves all nested handling to the
 * sub-contact item DAO. Its one constructor passes the injector, the entity class and the user,
 * patient and sub-contact DAOs straight through. Concrete risk DAOs pick their own entity class
 * and forward the same collaborators.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXRisk;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXPatientDao;
import be.seldetor.emr.dto.javafx.dao.FXRiskDao;
import be.seldetor.emr.dto.javafx.dao.FXSubContactDao;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;

import com.google.inject.Injector;

/**
 * FXRisk local DAO implementation
 *
 * @param <T>
 *       Entity corresponding to this DAO
 */
public abstract class FXRiskDaoImpl<T extends FXRisk> extends FXSubContactItemDaoImpl<T> implements FXRiskDao<T> {

	/**
	 * Constructor
	 *
	 * @param injector Guice injector
	 * @param entityClass Entity class
	 * @param fXUserDao DAO for users
	 * @param fXPatientDao DAO for patients
	 * @param fXSubContactDao DAO for subcontacts
	 */
	public FXRiskDaoImpl(final Injector injector, final Class<T> entityClass, final FXUserDao<FXUser> fXUserDao,
	                     final FXPatientDao<FXPatient> fXPatientDao, final FXSubContactDao<FXSubContact> fXSubContactDao) {

		super(injector, entityClass, fXUserDao, fXPatientDao, fXSubContactDao);
	}
}
