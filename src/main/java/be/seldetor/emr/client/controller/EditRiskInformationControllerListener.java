/*
 * Callbacks for the risk information editor: the updated FXRiskInformation, or a cancellation.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXRiskInformation;

public interface EditRiskInformationControllerListener {
    void onRiskInformationUpdated(FXRiskInformation updatedRisk);
    void onRiskInformationEditCancel();
}
