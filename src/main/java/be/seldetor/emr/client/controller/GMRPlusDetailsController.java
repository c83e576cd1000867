/*
 * Details editor for a GMR plus health approach. The patient and the health approach with its
 * enrollment are supplied separately, and outcomes go to GMRPlusDetailsControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXEnrollment;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface GMRPlusDetailsController extends Controller, HasListeners<GMRPlusDetailsControllerListener> {

    void setPatient(final FXPatient patient);

    void setModel(final FXHealthApproach fxHealthApproach, final FXEnrollment healthApproachEnrollment);
}
