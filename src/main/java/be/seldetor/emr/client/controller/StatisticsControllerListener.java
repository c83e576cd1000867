/*
 * Callbacks from the statistics module: an operation tried in offline mode, an eHealth
 * communication failure, saved patient record items of any FXPatientRecordItem subtype, a request
 * to open a record by id, and an exported health approach.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.dto.javafx.FXPatientRecordItem;

import java.util.List;

public interface StatisticsControllerListener {

    void onOperationPerformedInOfflineMode();

    void onEHealthCommunicationException(EHealthCommunicationException exception);

    void onPatientRecordItemsSaved(List<? extends FXPatientRecordItem> savedPatientRecordItems);

    void onPatientRecordOpen(long patientRecordId);

    void onHealthApproachExported();
}
