/*
 * Controller for a patient's reimbursement data. It is fed insurability and GMR responses, along
 * with pending flags for the eHealth calls behind them. It can refresh its history controller and
 * reports to ReimbursementControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXGMRResponse;
import be.seldetor.emr.dto.javafx.FXInsurabilityResponse;
import be.seldetor.emr.dto.javafx.FXPatient;

/**
 * Controller
 */
public interface ReimbursementController extends Controller, HasListeners<ReimbursementControllerListener> {

    void setPatient(FXPatient fxPatient);

    void setInsurabilityResponse(FXInsurabilityResponse insurabilityResponse, final boolean inSingleFlights);

    void setInsurabilityEHealthCallPending(boolean pending);

    void setGMREHealthCallPending(boolean gmrEHealthCallPending);

    /**
     * There are two GMR setters, one for a plain GMR response and one for a MyCareNet response,
     * and both take FXGMRResponse.
     */
    void setGMRResponse(FXGMRResponse gmrResponse);

    void setMyCareNetGMRResponse(FXGMRResponse fxGmrResponse);

    void refreshReimbursementHistoryController();

}
