/*
 * Finds a patient's prescriptions that have at least one unread feedback, by joining each
 * prescription's feedbacks list and filtering on the feedback's unread flag.
 */
package be.seldetor.emr.client.dao.impl;

import be.seldetor.emr.client.dao.PatientDao;
import be.seldetor.emr.client.dao.PrescriptionDao;
import be.seldetor.emr.client.dao.SubContactDao;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPrescription;
import be.seldetor.emr.dto.javafx.FXPrescriptionFeedback;
import be.seldetor.emr.dto.javafx.dao.FXPrescriptionDao;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.ListJoin;
import jakarta.persistence.criteria.Root;
import jakarta.persistence.metamodel.EntityType;

import java.util.List;

@Singleton
public class PrescriptionDaoImpl extends SubContactItemDaoImpl<FXPrescription> implements PrescriptionDao {
    @Inject
    public PrescriptionDaoImpl(FXPrescriptionDao<FXPrescription> fxDao,
                                PatientDao patientDao,
                               SubContactDao subContactDao,
                               Context context,
                               Injector injector) {
        super(fxDao, patientDao, subContactDao, context, injector);
    }

    @Override
    public List<FXPrescription> findAllWithUnreadFeedback(final FXPatient patient) {
        CriteriaBuilder cb = getEntityMgr().getCriteriaBuilder();
        CriteriaQuery<FXPrescription> q = cb.createQuery(FXPrescription.class);

        Root<FXPrescription> root = q.from(FXPrescription.class);

        // The entity's metamodel supplies a typed list attribute for feedbacks, so the join below
        // is a ListJoin typed to FXPrescriptionFeedback.
        EntityType<FXPrescription> FXPrescription_ = root.getModel();

        // Inner join: prescriptions with no feedback at all are dropped before the unread flag is
        // tested.
        ListJoin<FXPrescription, FXPrescriptionFeedback> feedbackJoin = root.join(FXPrescription_.getList("feedbacks", FXPrescriptionFeedback.class));

        // No distinct is applied, so a prescription with two unread feedbacks appears twice in the
        // result, once for each matching joined row.
        q.where(cb.and(
                cb.equal(root.get("patient"), patient),
                cb.isTrue(feedbackJoin.get("unread"))
                ));

        //Run the query

        return getEntityMgr().createQuery(q).getResultList();
    }
}
