/*
 * Overview of imported patient records for an FXPatient; refreshOverview asks it to refresh, and
 * its listener type declares no callbacks.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface ImportPatientRecordOverviewController extends Controller, HasListeners<ImportPatientRecordOverviewControllerListener> {

    void setPatient(FXPatient fxPatient);

    void refreshOverview();
}
