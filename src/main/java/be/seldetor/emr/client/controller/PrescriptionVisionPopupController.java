/*
 * Controller for a vision prescription popup. It holds an FXPrescription model that can be read
 * with getModel and replaced with setModel, and it has a display language.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXPrescription;

/**
 * Controller
 */
public interface PrescriptionVisionPopupController extends Controller, HasListeners<PrescriptionVisionPopupControllerListener> {

    FXPrescription getModel();

    void setModel(FXPrescription fxPrescription);

    void setLanguage(Language language);
}
