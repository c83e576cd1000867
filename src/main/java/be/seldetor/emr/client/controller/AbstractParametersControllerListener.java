/*
 * Events from parameter controllers: a lab request to run by protocol id, a parameter group, and
 * an episode change.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXParameterGroup;

public interface AbstractParametersControllerListener {

    void onRunLabRequest(String protocolId);

    void onParameterGroup(final FXParameterGroup parameterGroup);

    void onEpisodeChanged();

}
