/*
 * Callbacks from conflict management: compare a patient, a conflict deleted, eHealth or offline
 * failures, and tab selection.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.enums.ExtraSubModule;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface ConflictManagementControllerListener {
    /**
     * Passes the FXPatient whose records are to be compared.
     */
    void onComparePatient(FXPatient patient);

    void onConflictDeleted();

    void onEHealthCommunicationException(EHealthCommunicationException e);

    void onOperationPerformedInOfflineMode();

    /**
     * Names the selected ExtraSubModule tab, in the same way as the configuration-management tab
     * callback.
     */
    void onConflictManagementTabSelected(ExtraSubModule conflictManagementModule);
}
