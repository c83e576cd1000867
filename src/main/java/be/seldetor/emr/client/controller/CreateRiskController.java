/*
 * Declares a risk-creation form controller contract. The caller sets the FXPatient, and save is
 * exposed as a separate step, with refresh redeclared from Controller.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface CreateRiskController extends
                                              Controller,
                                              HasListeners<CreateRiskControllerListener>,
                                              HasForm {

    void setPatient(FXPatient patient);

    @Override
    void refresh();

    void save();
}
