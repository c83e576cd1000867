/*
 * Controller for a patient's reimbursement history. It exposes a SelectionState that can be read
 * and set, and it is told when a health insurance has been created.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.view.SelectionState;
import be.seldetor.emr.dto.javafx.FXPatient;

/**
 * Controller
 */
public interface ReimbursementHistoryController extends Controller, HasListeners<ReimbursementHistoryControllerListener> {

    void setPatient(FXPatient fxPatient);

    SelectionState getSelectionState();

    void setSelectionState(SelectionState selectionState);

    void onHealthInsuranceCreated();
}
