/*
 * Evaluation callbacks for showing a letter, opening the Tinetti pop-up, creating a parameter
 * group and reporting the PhysioEvaluation chosen as conclusion.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.lookup.PhysioEvaluation;
import be.seldetor.emr.dto.javafx.FXLetter;

public interface OKIDOEvaluationViewListener extends AbstractOKIDOViewListener {
    void onShowLetter(FXLetter letter);

    void onTinettiPopup();

    void onParameterGroupCreate();

    void onConclusionChanged(PhysioEvaluation physioEvaluation);
}
