package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXParameterGroup;

/**
 * Outcomes of the CHA2DS2-VASc popup: cancel, save of the parameter group, or an episode change.
 */
public interface ChadsVascCalculationPopupControllerListener {

    void onCancel();

    void onCalculationSave(final FXParameterGroup parameterGroup);

    /**
     * Carries no data, so the listener must reload any episode state it needs.
     */
    void onEpisodeChanged();
}
