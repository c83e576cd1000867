/*
 * Declares a controller that edits an FXCustomMedicationTemplate with save and refresh, reporting
 * to EditMedicationTemplateControllerListener; it takes no patient.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXCustomMedicationTemplate;

public interface EditMedicationTemplateController extends Controller, HasListeners<EditMedicationTemplateControllerListener>, HasForm {
    void save();
    void setModel(final FXCustomMedicationTemplate customMedicationTemplate);
    void refresh();
}
