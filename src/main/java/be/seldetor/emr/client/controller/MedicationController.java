/*
 * Contract for a medication controller that edits FXMedicationEntry items within a contact,
 * reports to MedicationControllerListener instances and exposes a form. The patient set with
 * setPatient is the context for the other calls. The three activate methods choose among the
 * overview, prescription and scheme views. Validation results and highlight state are pushed in
 * from outside through setters.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.dto.medication.scheme.MedicationSchemeValidationResult;
import be.seldetor.emr.common.lookup.VISupport;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface MedicationController extends SubContactItemEditableOverviewController<FXMedicationEntry>, HasListeners<MedicationControllerListener>, HasForm {

    void setPatient(FXPatient selectedPatient);

    void activateOverviewController();

    void activatePrescriptionController();

    void activateSchemeController();

    void setRevisionDataLoaded(boolean revisionDataLoaded);

    void selectMedicationEntry(FXMedicationEntry medicationEntry);

    /**
     * One entry point takes the entry together with a boolean, so callers pick the mode per call
     * instead of through separate methods.
     */
    void editMedication(FXMedicationEntry medication, boolean edit);

    void setContactInformation(VISupport contactInformation);

    void breakTheGlass();

    void setMedicationSchemeValidationResult(MedicationSchemeValidationResult medicationSchemeValidationResult);

    void setHighlightMedicationScheme(boolean highlightMedicationScheme);
}
