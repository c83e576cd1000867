/*
 * Section controller that is told whether the patient has an active pregnancy episode and is given
 * updated parameter groups to apply.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXParameterGroup;

public interface ObjectiveSectionController extends SectionController, HasListeners<ObjectiveSectionControllerListener> {

    void setHasActivePregnancyEpisode(boolean hasActivePregnancyEpisode);

    void updateParameterGroup(FXParameterGroup group);
}
