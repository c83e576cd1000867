/*
 * Claim controller set up with a patient, an FXEAgreement and a ClaimType, and able to clear
 * itself or reload prescriptions. The outcome goes to ClaimControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.view.javafx.eagreement.ClaimType;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.eagreement.FXEAgreement;

public interface ClaimController extends Controller, HasListeners<ClaimControllerListener> {

    void setPatient(FXPatient patient);

    void seteAgreement(FXEAgreement eAgreement);

    void setClaimType(ClaimType claimType);

    /**
     * Clears what was set through setPatient, seteAgreement and setClaimType.
     */
    void clear();

    void reloadPrescriptions();
}
