/*
 * Declares a controller that edits an FXLetterTemplate, with save and refresh, and reports to
 * EditLetterTemplateControllerListener; unlike the patient editors here, it takes no patient.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXLetterTemplate;

public interface EditLetterTemplateController extends Controller, HasForm, HasListeners<EditLetterTemplateControllerListener> {
    void setModel(FXLetterTemplate letterTemplate);
    void save();
    void refresh();
}
