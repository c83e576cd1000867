/*
 * Insurability popup contract: an FXHealthInsurance model plus a patient, with no listener
 * methods.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface InsurabilityPopupController extends Controller {

    void setModel(FXHealthInsurance model);

    void setPatient(FXPatient patient);
}
