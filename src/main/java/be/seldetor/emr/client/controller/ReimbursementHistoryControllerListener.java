/*
 * History events, each carrying the health insurance that was updated or deleted.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXHealthInsurance;

/**
 * Controller Listener
 */
public interface ReimbursementHistoryControllerListener {

    void onHealthInsuranceUpdated(FXHealthInsurance fxHealthInsuranceImpact);

    void onHealthInsuranceDeleted(FXHealthInsurance fxHealthInsuranceImpact);
}
