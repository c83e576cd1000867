/*
 * Callbacks for the risk editor: the updated risk, or a cancellation.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXRisk;

public interface EditRiskControllerListener {
    void onRiskUpdated(FXRisk updatedRisk);
    void onRiskEditCancel();
}
