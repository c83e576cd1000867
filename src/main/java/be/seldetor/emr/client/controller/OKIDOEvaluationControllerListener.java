/*
 * Evaluation listener that adds two requests to open an FXParameterGroup: one sent to the Tinetti
 * popup and one sent to the ordinary open path.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXParameterGroup;

public interface OKIDOEvaluationControllerListener extends AbstractOKIDOControllerListener {

    void onOpenTinettiPopup(FXParameterGroup fxParameterGroup);

    void onOpenParameterGroup(FXParameterGroup fxParameterGroup);
}
