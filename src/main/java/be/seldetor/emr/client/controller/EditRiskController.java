/*
 * Declares the risk editor: it takes a patient and an FXRisk through setRisk, refreshes and saves,
 * and reports to EditRiskControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXRisk;

public interface EditRiskController extends Controller, HasListeners<EditRiskControllerListener>, HasForm {
    void setPatient(final FXPatient patient);
    void setRisk(FXRisk model);
    void refresh();
    void save();
}
