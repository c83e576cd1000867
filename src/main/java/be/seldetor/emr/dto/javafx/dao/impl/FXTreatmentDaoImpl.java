/*
 * Concrete injectable DAO for treatments that reuses the sub-contact-item base for sub-contact
 * handling and the patient-record-item base for user and patient links. It adds no attach or
 * detach logic of its own.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXTreatment;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXPatientDao;
import be.seldetor.emr.dto.javafx.dao.FXSubContactDao;
import be.seldetor.emr.dto.javafx.dao.FXTreatmentDao;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

/**
 * DAO class for {@link FXTreatment}
 */
@Singleton
public class FXTreatmentDaoImpl<T extends FXTreatment> extends FXSubContactItemDaoImpl<T> implements FXTreatmentDao<T> {

    /**
     * Hands all three DAOs to the sub-contact-item base class, which keeps the sub-contact DAO and
     * passes the rest further up.
     */
    public FXTreatmentDaoImpl(final Injector injector, final Class<T> entityClass, final FXUserDao<FXUser> fXUserDao, final FXPatientDao<FXPatient> fXPatientDao, final FXSubContactDao<FXSubContact> fXSubContactDao) {
        super(injector, entityClass, fXUserDao, fXPatientDao, fXSubContactDao);
    }

    /**
     * Dependency-injected constructor
     * @param injector the Guice {@link Injector}
     * @param fXUserDao the {@link FXUserDao}
     * @param fXPatientDao the {@link FXPatientDao}
     * @param fXSubContactDao the {@link FXSubContactDao}
     */
    @Inject
    public FXTreatmentDaoImpl(final Injector injector, final FXUserDao<FXUser> fXUserDao, final FXPatientDao<FXPatient> fXPatientDao, final FXSubContactDao<FXSubContact> fXSubContactDao) {
        // Raw cast, because FXTreatment.class is not a Class<T>.
        this(injector, (Class) FXTreatment.class, fXUserDao, fXPatientDao, fXSubContactDao);
    }

}
