/*
 * Concrete singleton DAO for SOEP rules that sits directly on the sub-contact item DAO and adds no
 * nested handling of its own. The injected constructor fixes the entity class to FXSOEPRule. It
 * then delegates to the explicit-class constructor, which forwards the user, patient and
 * sub-contact DAOs to the superclass.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSOEPRule;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXPatientDao;
import be.seldetor.emr.dto.javafx.dao.FXSOEPRuleDao;
import be.seldetor.emr.dto.javafx.dao.FXSubContactDao;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

/**
 * FXSOEPRule local DAO implementation
 *
 * @param <T>
 *       Entity corresponding to this DAO
 */
@Singleton
public class FXSOEPRuleDaoImpl<T extends FXSOEPRule> extends FXSubContactItemDaoImpl<T> implements FXSOEPRuleDao<T> {

	/**
	 * Constructor
	 *
	 * @param injector Guice injector
	 * @param entityClass Entity class
	 * @param fXUserDao DAO for users
	 * @param fXPatientDao DAO for patients
	 * @param fXSubContactDao DAO for subcontacts
	 */
	public FXSOEPRuleDaoImpl(final Injector injector, final Class<T> entityClass, final FXUserDao<FXUser> fXUserDao,
	                         final FXPatientDao<FXPatient> fXPatientDao, final FXSubContactDao<FXSubContact> fXSubContactDao) {

		// Entry point for subclasses that pass their own entity class; all collaborators go to the
		// superclass unchanged.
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
	public FXSOEPRuleDaoImpl(final Injector injector, final FXUserDao<FXUser> fXUserDao,
	                         final FXPatientDao<FXPatient> fXPatientDao, final FXSubContactDao<FXSubContact> fXSubContactDao) {

		// Unchecked cast of the base class to Class<T>; the injected instance always records
		// FXSOEPRule as its entity class.
		this(injector, (Class<T>) FXSOEPRule.class, fXUserDao, fXPatientDao, fXSubContactDao);
	}
}
