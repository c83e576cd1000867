/*
 * Declares a termination popup controller for one FXPregnancy of a patient, reporting outcomes to
 * PregnancyTerminationPopupControllerListener instances.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPregnancy;

public interface PregnancyTerminationPopupController extends Controller, HasListeners<PregnancyTerminationPopupControllerListener> {

    void setModel(final FXPregnancy pregnancy);

    void setPatient(FXPatient patient);
}
