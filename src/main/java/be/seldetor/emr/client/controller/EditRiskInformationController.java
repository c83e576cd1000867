/*
 * Declares a controller that edits FXRiskInformation for a patient, with refresh and save, and
 * reports to EditRiskInformationControllerListener; it is separate from the FXRisk editor.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXRiskInformation;

public interface EditRiskInformationController extends Controller, HasListeners<EditRiskInformationControllerListener>, HasForm {
    void setPatient(final FXPatient patient);
    void setModel(FXRiskInformation riskInformation);
    void refresh();
    void save();
}
