/*
 * Contract for a patient's medication overview list, with print, refresh and edit and delete
 * shortcut hooks. Its results go to MedicationOverviewControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface MedicationOverviewController extends Controller, HasListeners<MedicationOverviewControllerListener> {

    void setPatient(FXPatient selectedPatient);

    void selectMedicationEntry(FXMedicationEntry medicationEntry);

    void onPrintOverview();

    /**
     * The flag tells the refresh whether the change came from the local database.
     */
    void refreshMedications(boolean localDbChange);

    void onEditShortcutPressed();

    void onDeleteShortcutPressed();
}
