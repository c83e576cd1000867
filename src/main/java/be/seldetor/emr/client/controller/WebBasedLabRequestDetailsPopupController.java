/*
 * Declares a popup controller that holds one web-based lab request configuration as its model.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXWebBasedLabRequestConfiguration;

public interface WebBasedLabRequestDetailsPopupController extends Controller, HasListeners<WebBasedLabRequestDetailsPopupControllerListener> {

    /**
     * Returns the FXWebBasedLabRequestConfiguration the popup holds, the counterpart of setModel.
     */
    FXWebBasedLabRequestConfiguration getModel();

    void setModel(FXWebBasedLabRequestConfiguration fxWebBasedLabConfiguration);

}
