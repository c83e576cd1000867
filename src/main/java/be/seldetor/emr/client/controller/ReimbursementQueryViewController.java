/*
 * Controller for a reimbursement query view. It is given the patient, the FXReimbursementRequest
 * model and VISupport contact information, and it reports communication failures and INSS changes
 * to its listener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.lookup.VISupport;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXReimbursementRequest;

/**
 * Controller
 */
public interface ReimbursementQueryViewController extends Controller, HasListeners<ReimbursementQueryViewControllerListener> {

    void setPatient(FXPatient fxPatient);

    void setModel(FXReimbursementRequest fxReimbursementRequest);

    void setContactInformation(final VISupport contactInformation);
}
