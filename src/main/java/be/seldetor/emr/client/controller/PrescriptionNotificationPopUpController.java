/*
 * Declares a form-backed popup controller for an FXPrescriptionNotification tied to an
 * FXPrescription, with a Language setting. It reports to
 * PrescriptionNotificationPopUpControllerListener instances.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXPrescription;
import be.seldetor.emr.dto.javafx.FXPrescriptionNotification;

public interface PrescriptionNotificationPopUpController extends Controller, HasForm, HasListeners<PrescriptionNotificationPopUpControllerListener> {

    void setModel(FXPrescriptionNotification fxPrescriptionNotification);

    void setPrescription(FXPrescription modelContainer);

    /**
     * The argument is the record language.
     */
    void setLanguage(Language recordLanguage);
}
