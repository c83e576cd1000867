/*
 * Extends the subcontact item modification callbacks with notices of a changed contact person or
 * period, and a request to open a patient's record.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXPatient;

public interface SocialControllerListener extends SubContactItemControllerListener {

    void onContactPersonModified();

    void onOpenPatientRecord(FXPatient patient);

    void onPeriodModified();
}
