/*
 * Adds pregnancy callbacks to SubContactItemControllerListener: the creation of an FXPregnancy, an
 * episode change, a request to open a patient record and a report of an updated patient.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPregnancy;

public interface PregnancyControllerListener extends SubContactItemControllerListener {

    void onCreatePregnancy(FXPregnancy fxPregnancy);

    void onEpisodeChanged();

    void onOpenPatientRecord(FXPatient fxPatient);

    void onPatientUpdated(FXPatient fxPatient);
}
