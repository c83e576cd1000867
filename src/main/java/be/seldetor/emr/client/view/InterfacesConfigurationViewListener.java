/*
 * Adds to the shared interfaces configuration events: subscribing, opening details of a lab
 * request or device coupling, adding or deleting couplings, and clicks on links and e-mail
 * addresses.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXDeviceCouplingConfigurationData;
import be.seldetor.emr.dto.javafx.FXWebBasedLabRequestConfiguration;

public interface InterfacesConfigurationViewListener extends AbstractInterfacesConfigurationViewListener {
    void onSubscription();

    void onWebBasedLabRequestConfigurationDetailsSelected(
            FXWebBasedLabRequestConfiguration item);

    void onDeviceCouplingConfigurationDetailsSelected(FXDeviceCouplingConfigurationData item);

    void onDeviceCouplingDeleted(FXDeviceCouplingConfigurationData item);

    void onDeviceCouplingAdded();

    /**
     * The link arrives as a plain string, and the presenter decides how to open it.
     */
    void onHyperlinkClicked(String link);

    void onEMailAddressClicked(String eMailAddress);
}
