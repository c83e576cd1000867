/*
 * Variant of the objective section controller that also takes the current FXEpisode. It has the
 * same pregnancy flag and parameter group update but does not extend ObjectiveSectionController,
 * so the two types are not interchangeable.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXParameterGroup;

public interface ParameterObjectiveSectionController extends SectionController, HasListeners<ParameterObjectiveSectionControllerListener> {

    void setHasActivePregnancyEpisode(boolean hasActivePregnancyEpisode);

    void setEpisode(FXEpisode episode);

    void updateParameterGroup(FXParameterGroup group);
}
