/*
 * Concrete DAO for FXMedicalIntolerance with no behaviour of its own. All handling comes from
 * FXContraIndicationDaoImpl. Its only job is to pass the user, patient and sub-contact DAOs on to
 * that base class, in the base class's parameter order.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXMedicalIntolerance;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXMedicalIntoleranceDao;
import be.seldetor.emr.dto.javafx.dao.FXPatientDao;
import be.seldetor.emr.dto.javafx.dao.FXSubContactDao;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXMedicalIntoleranceDaoImpl<T extends FXMedicalIntolerance> extends FXContraIndicationDaoImpl<T> implements FXMedicalIntoleranceDao<T> {

    public FXMedicalIntoleranceDaoImpl(final Injector injector, final Class<T> entityClass, final FXUserDao<FXUser> fXUserDao, final FXPatientDao<FXPatient> fXPatientDao, final FXSubContactDao<FXSubContact> fXSubContactDao) {
        super(injector, entityClass, fXUserDao, fXPatientDao, fXSubContactDao);
    }

    @Inject
    public FXMedicalIntoleranceDaoImpl(final Injector injector, final FXUserDao<FXUser> fXUserDao, final FXPatientDao<FXPatient> fXPatientDao, final FXSubContactDao<FXSubContact> fXSubContactDao) {
        // The injected constructor fixes the entity class to FXMedicalIntolerance through an
        // unchecked cast. The three DAOs must stay in user, patient, sub-contact order to match
        // the super call.
        this(injector, (Class<T>) FXMedicalIntolerance.class, fXUserDao, fXPatientDao, fXSubContactDao);
    }

}
