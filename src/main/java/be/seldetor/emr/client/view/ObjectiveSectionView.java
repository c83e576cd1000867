/*
 * Objective section of a sub-contact. It is told whether a pregnancy episode is active and is
 * given updated parameter groups, and its listeners receive ObjectiveSectionViewListener
 * callbacks.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXParameterGroup;

public interface ObjectiveSectionView extends SubContactSectionView, HasListeners<ObjectiveSectionViewListener> {
	void setHasActivePregnancyEpisode(boolean pregnancyEpisodePresent);

	void updateParameterGroup(FXParameterGroup parameterGroup);
}
