/*
 * Declares a form controller contract for an FXPrescriptionTemplate. The caller sets the model and
 * a Language, and saving is a separate, explicit call.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXPrescriptionTemplate;

public interface CreatePrescriptionTemplateController extends Controller,
                                                              HasListeners<CreatePrescriptionTemplateControllerListener>,
                                                              HasForm {

    void save();

    /**
     * Redeclares Controller.refresh with the same signature.
     */
    @Override
    void refresh();

    void setModel(FXPrescriptionTemplate model);

    void setLanguage(Language language);

}
