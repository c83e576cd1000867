/*
 * Callbacks from configuration management: offline-mode and eHealth failures, updated client and
 * online-agenda configuration, tab selection, and task-list changes. Update callbacks carry the
 * new data so the listener need not reload it, while onTaskListUpdated carries none.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.enums.ExtraSubModule;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.dto.javafx.FXClientConfigurationData;
import be.seldetor.emr.dto.javafx.FXOnlineAgendaInformation;

public interface ConfigManagementControllerListener {
    void onOperationPerformedInOfflineMode();

    void onEHealthCommunicationException(EHealthCommunicationException exception);

    /**
     * Passes the updated FXClientConfigurationData itself.
     */
    void onClientConfigurationDataUpdated(FXClientConfigurationData fxClientConfigurationData);

    /**
     * Passes the updated FXOnlineAgendaInformation itself.
     */
    void onOnlineAgendaConfigurationUpdated(FXOnlineAgendaInformation onlineAgendaInformation);

    /**
     * Tells which ExtraSubModule tab was selected.
     */
    void onConfigurationManagementTabSelected(ExtraSubModule configManagementSubModule);

    void onTaskListUpdated();
}
