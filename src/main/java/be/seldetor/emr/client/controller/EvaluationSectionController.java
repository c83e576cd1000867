/*
 * Evaluation section contract extending SectionController. It takes the episode and health
 * approach lists and the selected episode and treatment, and exposes toggles for linking to events
 * and for the evaluation button.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXTreatment;

import java.util.List;

public interface EvaluationSectionController extends SectionController, HasListeners<EvaluationSectionControllerListener> {

    void setEpisodes(List<FXEpisode> fxEpisodes);

    void setSelectedEpisode(FXEpisode fxEpisode);

    void setSelectedTreatment(FXTreatment fxTreatment);

    void setHealthApproaches(List<FXHealthApproach> fxHealthApproaches);

    /**
     * isDisableLinkToEvents and setDisableLinkToEvents form a bean-style property pair.
     */
    boolean isDisableLinkToEvents();

    void setDisableLinkToEvents(boolean disableLinkToEvents);

    void setDisableEvaluationButton(boolean visible);
}
