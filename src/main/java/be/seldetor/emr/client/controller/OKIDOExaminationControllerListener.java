/*
 * Examination listener that has the same two parameter-group open requests as the evaluation
 * listener plus an attachment callback. It does not extend OKIDOEvaluationControllerListener, so
 * the shared methods are declared again here.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXParameterGroup;

public interface OKIDOExaminationControllerListener extends AbstractOKIDOControllerListener {

    void onOpenParameterGroup(FXParameterGroup fxParameterGroup);

    void onOpenTinettiPopup(FXParameterGroup fxParameterGroup);

    void onAttachmentAdded(FXLetter letter);
}
