/*
 * Handles co-morbidity entities with the contra-indication DAO behaviour it inherits and adds no
 * logic of its own. The constructors only pass the entity class and the user, patient and
 * sub-contact DAOs up the chain.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXCoMorbidity;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXCoMorbidityDao;
import be.seldetor.emr.dto.javafx.dao.FXPatientDao;
import be.seldetor.emr.dto.javafx.dao.FXSubContactDao;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

@Singleton
public class FXCoMorbidityDaoImpl<T extends FXCoMorbidity> extends FXContraIndicationDaoImpl<T> implements FXCoMorbidityDao<T> {

    /**
     * Takes the concrete entity class so a subtype DAO can reuse this one.
     */
    public FXCoMorbidityDaoImpl(final Injector injector, final Class<T> entityClass, final FXUserDao<FXUser> fXUserDao, final FXPatientDao<FXPatient> fXPatientDao, final FXSubContactDao<FXSubContact> fXSubContactDao) {
        super(injector, entityClass, fXUserDao, fXPatientDao, fXSubContactDao);
    }

    /**
     * Injection entry point; the unchecked cast lets the base class stand in for T.
     */
    @Inject
    public FXCoMorbidityDaoImpl(final Injector injector, final FXUserDao<FXUser> fXUserDao, final FXPatientDao<FXPatient> fXPatientDao, final FXSubContactDao<FXSubContact> fXSubContactDao) {
        this(injector, (Class<T>) FXCoMorbidity.class, fXUserDao, fXPatientDao, fXSubContactDao);
    }
}
