/*
 * Risk overview events: a risk opened for edit, or a risk deleted.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXRisk;

/**
 * Controller Listener
 */
public interface RiskOverviewControllerListener {

    void onRiskEdit(FXRisk fxRisk);
    void onRiskDeleted();
}
