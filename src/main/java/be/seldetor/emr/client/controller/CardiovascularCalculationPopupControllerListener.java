/*
 * Outcomes of the cardiovascular calculation popup: cancel, save of the parameter group, or a lab
 * request.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXParameterGroup;

public interface CardiovascularCalculationPopupControllerListener {

    void onCancel();

    void onCalculationSave(final FXParameterGroup parameterGroup);

    /**
     * repVal is passed on as a plain String.
     */
    void onRunLabRequest(String repVal);
}
