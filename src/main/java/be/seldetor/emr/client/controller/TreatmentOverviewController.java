/*
 * Declares a treatment overview controller with a patient setter, print, delete, edit-shortcut
 * handling, and a refresh that takes a loadLatest flag.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface TreatmentOverviewController extends Controller, HasListeners<TreatmentOverviewControllerListener> {

    void setPatient(FXPatient patient);

    void onPrintOverview();

    void refreshTreatments(boolean loadLatest);

    void onEditShortcutPressed();

    void delete();
}
