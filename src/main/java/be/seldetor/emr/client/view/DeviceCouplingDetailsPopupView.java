/*
 * Popup that edits one device coupling configuration. Because onDeviceCouplingOK carries no data,
 * getModel is how this pair of interfaces hands the edited configuration back after setModel
 * loaded it.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXDeviceCouplingConfigurationData;

public interface DeviceCouplingDetailsPopupView extends View, HasListeners<DeviceCouplingDetailsPopupViewListener> {

    FXDeviceCouplingConfigurationData getModel();

    void setModel(FXDeviceCouplingConfigurationData configurationData);
}
