/*
 * Events from the interfaces configuration: an operation performed in offline mode, an eHealth
 * communication exception, or updated client configuration data or online agenda information, each
 * carrying its FX object.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.dto.javafx.FXClientConfigurationData;
import be.seldetor.emr.dto.javafx.FXOnlineAgendaInformation;

public interface InterfacesConfigurationControllerListener {

    void onOperationPerformedInOfflineMode();

    void onEHealthCommunicationException(EHealthCommunicationException e);

    void onClientConfigurationDataUpdated(FXClientConfigurationData fxClientConfigurationData);

    void onOnlineAgendaConfigurationUpdated(FXOnlineAgendaInformation onlineAgendaInformation);
}
