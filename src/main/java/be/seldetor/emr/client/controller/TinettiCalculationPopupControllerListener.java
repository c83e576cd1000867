/*
 * Declares cancel and save callbacks, where save hands back the FXParameterGroup model together
 * with an FXLetter.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXParameterGroup;

public interface TinettiCalculationPopupControllerListener {

    void onTinettiCancel();

    void onCalculationSave(FXParameterGroup model, FXLetter overviewTinettiEquilibre);
}
