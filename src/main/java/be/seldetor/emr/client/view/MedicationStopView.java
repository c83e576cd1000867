/*
 * View contract for stopping medication. A caller supplies a stop model, the stop reason types to
 * choose from, a hierarchy tree with its label, substances, the current selections and the
 * medication names, all shown in the view's language. Errors are shown or hidden through one call.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medication.MedicationStopReasonType;
import be.seldetor.emr.common.lookup.Hierarchy;
import be.seldetor.emr.common.lookup.Substance;
import be.seldetor.emr.dto.javafx.FXMedicationStop;

import java.util.List;

public interface MedicationStopView extends View, HasListeners<MedicationStopViewListener> {
    void setModel(FXMedicationStop fxMedicationStop);
    void setStopReasonTypes(List<MedicationStopReasonType> medicationStopReasonTypes);
    void setHyrTree(List<Hierarchy> hierarchies, String label);
    /**
     * setExistingHyr and setExistingSubstances carry current values, alongside the choices that
     * setHyrTree and setSubstances supply.
     */
    void setExistingHyr(Hierarchy hierarchy);
    void setSubstances(List<Substance> substances);
    void setExistingSubstances(List<Substance> substances);
    void setLanguage(Language language);
    void setMedicationsNames(String medicationsNames);
    /**
     * One call both sets whether the error is visible and gives its text; the message is passed
     * whether show is true or false.
     */
    void showErrorMessage(final boolean show, final String message);
}
