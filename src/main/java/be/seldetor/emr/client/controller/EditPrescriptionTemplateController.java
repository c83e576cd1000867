/*
 * Declares a controller that edits an FXPrescriptionTemplate in a given Language, with save and
 * refresh, and reports to EditPrescriptionTemplateControllerListener; it takes no patient.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXPrescriptionTemplate;

public interface EditPrescriptionTemplateController extends Controller, HasListeners<EditPrescriptionTemplateControllerListener>, HasForm {
    void save();
    void setModel(final FXPrescriptionTemplate prescriptionTemplate);
    void refresh();
    void setLanguage(Language language);
}
