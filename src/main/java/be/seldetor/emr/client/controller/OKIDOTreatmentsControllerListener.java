/*
 * Treatments listener: it reports each care plan activity toggle with its rule, new selected state
 * and activity, signals a treatment change without detail, and passes on added attachment letters.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.lookup.CarePlanActivity;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXOKIDORule;

public interface OKIDOTreatmentsControllerListener extends AbstractOKIDOControllerListener {

    void onCarePlanActivitySelected(FXOKIDORule rule, boolean selected, final CarePlanActivity activity);

    void onTreatmentChanged();

    void onAttachmentAdded(FXLetter letter);
}
