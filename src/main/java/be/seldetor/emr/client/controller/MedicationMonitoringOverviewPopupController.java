/*
 * Popup form of the monitoring overview, modelled on an FXPatientRecordItem instead of a
 * medication entry. It gives its listeners a single back callback.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponseEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPatientRecordItem;

public interface MedicationMonitoringOverviewPopupController extends Controller, HasListeners<MedicationMonitoringOverviewPopupControllerListener> {

    void setModel(FXPatientRecordItem selectedPatientRecordItem);

    /**
     * Selects one response entry, the same entry type that the non-popup overview selects.
     */
    void select(FXMedicationMonitoringResponseEntry fxMedicationResponseEntry);

    void setPatient(FXPatient fxPatient);
}
