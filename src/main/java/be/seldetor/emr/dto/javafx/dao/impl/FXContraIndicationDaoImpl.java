/*
 * Abstract base DAO for contra-indications that adds nothing to FXRiskDaoImpl; it has no injection
 * annotations and no default entity class, so only a concrete subclass that names its entity class
 * can be created.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXContraIndication;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXContraIndicationDao;
import be.seldetor.emr.dto.javafx.dao.FXPatientDao;
import be.seldetor.emr.dto.javafx.dao.FXSubContactDao;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;

import com.google.inject.Injector;

public abstract class FXContraIndicationDaoImpl<T extends FXContraIndication> extends FXRiskDaoImpl<T>
		implements FXContraIndicationDao<T> {

	public FXContraIndicationDaoImpl(final Injector injector, final Class<T> entityClass,
			final FXUserDao<FXUser> fXUserDao,
			final FXPatientDao<FXPatient> fXPatientDao, final FXSubContactDao<FXSubContact> fXSubContactDao) {
		// Forwards every dependency unchanged to the risk DAO constructor.
		super(injector, entityClass, fXUserDao, fXPatientDao, fXSubContactDao);
	}

}
