/*
 * Dashboard controller that only takes the patient to show and reports through
 * PhysioDashboardControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface PhysioDashboardController extends Controller, HasListeners<PhysioDashboardControllerListener> {

    void setPatient(FXPatient patient);
}
