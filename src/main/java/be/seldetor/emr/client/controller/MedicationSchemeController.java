/*
 * Contract for a patient's medication scheme view. It supports print, refresh, breakTheGlass and
 * taking a validation result, and reports through MedicationSchemeControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.dto.medication.scheme.MedicationSchemeValidationResult;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface MedicationSchemeController extends Controller, HasListeners<MedicationSchemeControllerListener> {
    void setPatient(FXPatient selectedPatient);

    void onPrintOverview();

    /**
     * Same signature as the overview's refresh, and the flag again marks a local database change.
     */
    void refreshMedications(boolean localDbChange);

    void breakTheGlass();

    void setMedicationSchemeValidationResult(MedicationSchemeValidationResult medicationSchemeValidationResult);
}
