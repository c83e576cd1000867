/*
 * Declares the treatment editor: it takes an FXTreatment and a patient, and records whether the
 * contact screen opened it. It refreshes and saves, and reports to
 * EditTreatmentControllerListener. Besides extending HasListeners, it declares addListener and
 * removeListener directly.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXTreatment;

public interface EditTreatmentController extends Controller, HasListeners<EditTreatmentControllerListener>, HasForm {
    void addListener(EditTreatmentControllerListener dashboardController);
    void removeListener(EditTreatmentControllerListener dashboardController);
    void setModel(FXTreatment fxTreatment);
    void setPatient(FXPatient patient);
    boolean isFromContactScreen();
    void setFromContactScreen(boolean fromContactScreen);
    void refresh();
    void save();
}
