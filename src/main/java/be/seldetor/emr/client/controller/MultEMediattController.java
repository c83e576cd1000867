/*
 * Attestation controller that takes CreateAttestationViewData as its model, plus the patient. It
 * reports through MultEMediattControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.view.data.multemediatt.CreateAttestationViewData;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface MultEMediattController extends Controller, HasListeners<MultEMediattControllerListener> {
    void setModel(CreateAttestationViewData viewData);

    void setPatient(FXPatient patient);
}
