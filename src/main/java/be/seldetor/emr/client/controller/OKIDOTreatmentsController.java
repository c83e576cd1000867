/*
 * Treatments controller that takes episodes and physio approaches like the deliberation
 * controller. It adds a boolean validation check, an edit-mode switch and a way to deselect chosen
 * care plan activities.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;

import java.util.List;

public interface OKIDOTreatmentsController extends AbstractOKIDOController<OKIDOTreatmentsControllerListener> {

    void setEpisodes(final List<FXEpisode> episodes);

    void setPhysioApproaches(final List<FXPhysioApproach> physioApproaches);

    boolean validate();

    void setEdit(boolean edit);

    void deselectCarePlanActivities();
}
