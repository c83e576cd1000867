/*
 * Callbacks for save, cancel, termination and breastfeeding creation. Others request an edit of a
 * follow-up entry of a given pregnancy, ask to open the father's patient record, or report an
 * updated patient.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPregnancy;
import be.seldetor.emr.dto.javafx.FXPregnancyFollowUpEntry;

public interface PregnancyCurrentControllerListener {

    void onPregnancySaved();

    void onPregnancyCancel();

    void onPregnancyTerminated();

    void onFollowUpEntryEdit(FXPregnancy fxPregnancy, FXPregnancyFollowUpEntry fxFollowUpEntry);

    void onOpenFatherPatientRecord(FXPatient fxPatient);

    void onBreastFeedingCreated();

    void onPatientUpdated(FXPatient fxPatient);
}
