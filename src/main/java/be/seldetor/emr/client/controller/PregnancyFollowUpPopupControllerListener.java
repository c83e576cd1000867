/*
 * Callbacks from the follow-up popup. The save callback carries the pregnancy and a list of
 * follow-up entries passed as childInfo; the others report a cancel, a request to open a patient
 * record and an updated patient.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXPregnancyFollowUpEntry;

import java.util.List;

public interface PregnancyFollowUpPopupControllerListener {
    void onPregnancyFollowUpSaved(FXPregnancy fxPregnancy, List<FXPregnancyFollowUpEntry> childInfo);

    void onPregnancyFollowUpCancel();

    void onOpenPatientRecord(FXPatient fxPatient);

    void onPatientUpdated(FXPatient fxPatient);
}
