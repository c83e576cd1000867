/*
 * Editor for a patient's FXEAgreement under a given ClaimType, whose prescriptions can be reloaded
 * on demand. Its listener type is the AgreementControllerImpl class itself.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.controller.impl.AgreementControllerImpl;
import be.seldetor.emr.client.view.javafx.eagreement.ClaimType;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.eagreement.FXEAgreement;

public interface EditEAgreementController extends Controller, HasListeners<AgreementControllerImpl> {
    void setPatient(FXPatient patient);
    void setEAgreement(FXEAgreement fxEAgreement, ClaimType claimType);

    void reloadPrescriptions();
}
