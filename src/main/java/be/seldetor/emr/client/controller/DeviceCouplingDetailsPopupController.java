/*
 * Popup controller for device coupling configuration: the caller sets an
 * FXDeviceCouplingConfigurationData model and can read it back with getModel. OK or cancel reaches
 * the caller through DeviceCouplingDetailsPopupControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXDeviceCouplingConfigurationData;

public interface DeviceCouplingDetailsPopupController extends Controller, HasListeners<DeviceCouplingDetailsPopupControllerListener> {
    FXDeviceCouplingConfigurationData getModel();

    void setModel(FXDeviceCouplingConfigurationData fxDeviceCouplingConfigurationData);
}
