/*
 * Contract for a medication stop form. It takes the patient, the entries concerned, an
 * FXMedicationStop model and an edit-mode flag, and reports save or cancel to its listeners.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationStop;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;

public interface MedicationStopController extends Controller, HasForm, HasListeners<MedicationStopControllerListener> {

    void setPatient(FXPatient selectedPatient);

    void setMedicationEntries(List<FXMedicationEntry> medicationEntries);

    void setModel(FXMedicationStop medicationStop);

    /**
     * Edit mode is set apart from setModel, so the same model can be shown in either mode.
     */
    void setEditMode(boolean editMode);
}
