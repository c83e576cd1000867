/*
 * Controller for the reimbursement overview. It takes the patient, insurability and GMR responses,
 * and pending flags for the MCN insurability and MyCareNet GMR calls. It also takes VISupport
 * contact information and is told about health insurance updates and deletions.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.lookup.VISupport;
import be.seldetor.emr.dto.javafx.FXGMRResponse;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.emr.dto.javafx.FXInsurabilityResponse;
import be.seldetor.emr.dto.javafx.FXPatient;

/**
 * Controller
 */
public interface ReimbursementOverviewController extends Controller, HasListeners<ReimbursementOverviewControllerListener> {

    void setPatient(FXPatient fxPatient);

    void setMCNInsurabilityPending(boolean eHealthCallPending);

    void setMyCareNetGMRPending(boolean myCareNetGMRPending);

    void setGMRResponse(FXGMRResponse fxGmrResponse);

    void onHealthInsuranceUpdated(FXHealthInsurance fxHealthInsurance);

    void setMyCareNetGMRResponse(FXGMRResponse gmrResponse);

    /**
     * The parameter has the same name as its type, VISupport. Inside implementations, that name in
     * expression position refers to the parameter, not the type.
     */
    void setContactInformation(VISupport VISupport);

    void onHealthInsuranceDeleted(FXHealthInsurance fxHealthInsurance);

    /**
     * Same signature as ReimbursementController.setInsurabilityResponse, including the
     * inSingleFlights flag.
     */
    void setInsurabilityResponse(FXInsurabilityResponse insurabilityResponse, final boolean inSingleFlights);
}
