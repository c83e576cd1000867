/*
 * Declares a popup controller that shows which medication scheme rules a patient's Vitalink scheme
 * failed. It is given the patient, the MedicationSchemeValidationResult and two flags that tell
 * whether the popup opened when the patient was closed or to show rule details.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.dto.medication.scheme.MedicationSchemeValidationResult;
import be.seldetor.emr.dto.javafx.FXPatient;

/**
 * The flags and the report arrive through separate setters, with no combined initialiser, so an
 * implementation receives them in whatever order the caller uses. Outcomes go to
 * VitalinkInvalidMedicationSchemePopupControllerListener.
 */
public interface VitalinkInvalidMedicationSchemePopupController extends Controller, HasListeners<VitalinkInvalidMedicationSchemePopupControllerListener> {

    /**
     * Set the {@link FXPatient} whose medication scheme rules are going to be validated.
     *
     * @param patient the selected patient
     */
    void setPatient(final FXPatient patient);

    /**
     * Is the pop-up called on close patient?
     *
     * @param onClosePatient {@code true} if it is called on close a patient
     */
    void setOnClosePatient(final boolean onClosePatient);

    /**
     * Is the pop-up called to show details of the rules?
     *
     * @param onShowRules {@code true} if it is called on showing details of the rules
     */
    void setOnShowRules(final boolean onShowRules);

    /**
     * Set the validation report.
     *
     * @param validationReport A validation report containing details which rules were not satisfied.
     */
    void setValidationReport(final MedicationSchemeValidationResult validationReport);
}
