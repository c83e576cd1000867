/*
 * Callbacks the Extra area raises to its host. They cover patient comparison, conflicts and
 * merging, client configuration and online agenda updates, opening patient records, saved record
 * items, task lists, exported health approaches and user deactivation.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.dto.javafx.FXClientConfigurationData;
import be.seldetor.emr.dto.javafx.FXOnlineAgendaInformation;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientRecordItem;

import java.util.List;

public interface ExtraControllerListener {

    void onComparePatient(FXPatient fxPatient);

    void onConflictDeleted();

    void onEHealthCommunicationException(EHealthCommunicationException eHealthCommunicationException);

    /**
     * This is the only callback that returns a value, a boolean answering a check for opened
     * patients given the master and slave patient.
     */
    boolean onCheckForOpenedPatients(FXPatient masterPatient, FXPatient slavePatient);

    void onOperationPerformedInOfflineMode();

    void onClientConfigurationDataUpdated(FXClientConfigurationData fxClientConfigurationData);

    void onOnlineAgendaConfigurationUpdated(FXOnlineAgendaInformation onlineAgendaInformation);

    /**
     * Two overloads open a patient record, one from an FXPatient and one from a bare long id,
     * which cannot be null.
     */
    void onPatientRecordOpen(FXPatient patient);

    void currentUserDeactivated();

    /**
     * The wildcard accepts a list of any FXPatientRecordItem subtype, so a list of a specific item
     * type can be passed as it is.
     */
    void onPatientRecordItemsSaved(List<? extends FXPatientRecordItem> fxPatientRecordItem);

    void onTaskListUpdated();

    void onPatientRecordOpen(long patientId);

    void onHealthApproachExported();

    void onSuccessfulPatientMerge();
}
