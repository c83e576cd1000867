/*
 * Adds to the sub-contact item lookups a query for a patient's prescriptions that carry feedback
 * not yet marked read.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPrescription;

import java.util.List;

public interface PrescriptionDao extends SubContactItemDao<FXPrescription> {

    static final String UNREAD = "unread";
    static final String FEEDBACKS = "feedbacks";

    List<FXPrescription> findAllWithUnreadFeedback(FXPatient subject);
}
