/*
 * Declares a form contract like CreateRiskController that also takes an FXRiskInformation model.
 * The patient and the model come in through separate setters, and saving is a separate call.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXRiskInformation;

public interface CreateRiskInformationController extends Controller,
                                                         HasListeners<CreateRiskInformationControllerListener>,
                                                         HasForm {

    void setModel(FXRiskInformation model);

    void setPatient(final FXPatient patient);

    @Override
    void refresh();

    void save();
}
