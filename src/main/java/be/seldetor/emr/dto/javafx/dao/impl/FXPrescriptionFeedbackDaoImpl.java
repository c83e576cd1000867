/*
 * Resolves the prescription a feedback belongs to whenever the feedback's containers are attached;
 * every other persistence step comes from FXOutdateableEntityDaoImpl, which receives the user DAO.
 */
package be.seldetor.emr.dto.javafx.dao.impl;

import be.seldetor.emr.dto.javafx.FXPrescription;
import be.seldetor.emr.dto.javafx.FXPrescriptionFeedback;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.dao.FXDao;
import be.seldetor.emr.dto.javafx.dao.FXPrescriptionFeedbackDao;
import be.seldetor.emr.dto.javafx.dao.FXUserDao;
import be.seldetor.emr.dto.javafx.util.FXDomainUtils;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

/**
 * Singleton; subclasses can pass their own entity class through the first constructor.
 */
@Singleton
public class FXPrescriptionFeedbackDaoImpl<T extends FXPrescriptionFeedback> extends FXOutdateableEntityDaoImpl<T> implements FXPrescriptionFeedbackDao<T> {

    public FXPrescriptionFeedbackDaoImpl(final Injector injector,
                                         final Class<T> entityClass,
                                         final FXUserDao<FXUser> fXUserDao) {
        super(injector, entityClass, fXUserDao);
    }

    @Inject
    public FXPrescriptionFeedbackDaoImpl(final Injector injector,
                                         final FXUserDao<FXUser> fXUserDao) {
        // FXPrescriptionFeedback.class is cast through Class<?> because a class literal cannot be
        // typed as Class<T>.
        this(injector, (Class<T>)(Class<?>) FXPrescriptionFeedback.class, fXUserDao);
    }

    @Override
    protected void attachContainers(final T entity) {
        super.attachContainers(entity);
        // Many-to-one
        FXPrescription prescription = entity.getPrescription();
        if (prescription != null) {
            // The prescription DAO is looked up through the injector on each call; a null
            // prescription is left as it is rather than cleared.
            FXDao<FXPrescription> dao = (FXDao) injector.getInstance(FXDomainUtils.getFXDao(FXPrescription.class));
            entity.setPrescription(dao.getAttached(prescription));
        }
    }
}
