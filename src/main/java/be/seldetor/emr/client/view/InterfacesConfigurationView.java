/*
 * Declares the interfaces configuration screen. It shows the user configuration, the client
 * configuration data and the subscription state. It also builds device coupling rows and lab
 * request executables. Shared behaviour and listener typing come from
 * AbstractInterfacesConfigurationView.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXClientConfigurationData;
import be.seldetor.emr.dto.javafx.FXDeviceCouplingConfigurationData;
import be.seldetor.emr.dto.javafx.FXUserConfiguration;

public interface InterfacesConfigurationView extends AbstractInterfacesConfigurationView<InterfacesConfigurationViewListener> {
    void setModel(FXUserConfiguration data);

    void hideSubscribeButton();

    void showFullySubscribed();

    /**
     * Takes the number of data flows already subscribed, for the partially subscribed state.
     */
    void showPartiallySubscribed(int totalSubscribedDataFlowCount);

    void showSubscribeButton();

    void hideSubscribedLabel();

    void setClientConfigurationData(FXClientConfigurationData clientConfigurationData);

    void showViStatusMessage(String viStatusMessage);

    void loadLabRequestExecutables();

    /**
     * Adds one row per call, so a caller shows several couplings by calling it once for each.
     */
    void addDeviceCouplingAppRow(FXDeviceCouplingConfigurationData deviceCouplingConfiguration);
}
