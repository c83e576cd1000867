/*
 * Resolves the prescription a notification belongs to whenever the notification's containers are
 * attached; all other persistence steps are inherited from FXOutdateableEntityDaoImpl, which is
 * given the user DAO.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXPrescription;
import be.seldetor.emr.dto.javafx.FXPrescriptionNotification;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXDao;
import be.seldetor.emr.dto.javafx.dao.FXPrescriptionNotificationDao;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;
import be.seldetor.emr.dto.javafx.util.FXDomainUtils;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

/**
 * Singleton; subclasses can supply their own entity class through the first constructor.
 */
@Singleton
public class FXPrescriptionNotificationDaoImpl<T extends FXPrescriptionNotification> extends FXOutdateableEntityDaoImpl<T> implements FXPrescriptionNotificationDao<T> {

    public FXPrescriptionNotificationDaoImpl(final Injector injector,
                                             final Class<T> entityClass,
                                             final FXUserDao<FXUser> fXUserDao) {
        super(injector, entityClass, fXUserDao);
    }

    @Inject
    public FXPrescriptionNotificationDaoImpl(final Injector injector,
                                             final FXUserDao<FXUser> fXUserDao) {
        // FXPrescriptionNotification.class is widened to Class<?> and narrowed to Class<T>, an
        // unchecked cast needed because a class literal cannot carry T.
        this(injector, (Class<T>)(Class<?>) FXPrescriptionNotification.class, fXUserDao);
    }

    @Override
    protected void attachContainers(final T entity) {
        super.attachContainers(entity);
        // Many-to-one
        FXPrescription prescription = entity.getPrescription();
        if (prescription != null) {
            // The prescription DAO is found through the injector at call time; a notification
            // without a prescription keeps its null link.
            FXDao<FXPrescription> dao = (FXDao) injector.getInstance(FXDomainUtils.getFXDao(FXPrescription.class));
            entity.setPrescription(dao.getAttached(prescription));
        }
    }
}
