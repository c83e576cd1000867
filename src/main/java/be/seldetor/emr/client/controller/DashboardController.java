/*
 * Declares the dashboard controller contract for one FXPatient. Besides setPatient, it offers
 * alert operations (removing one FXEnrollment, refreshing, reloading, updating for a GMD contact
 * person), reloading notes, and opening a pane chosen by DashboardPaneType.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.DashboardPaneType;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXEnrollment;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface DashboardController extends Controller,
                                                HasListeners<DashboardControllerListener> {

    void setPatient(FXPatient patient);

    void removeAlert(FXEnrollment alert);

    void refreshAlerts();

    void reloadNotes();

    void updateAlertsGMD(FXContactPerson gmd);

    void reloadAlerts();

    void openPane(DashboardPaneType paneType);
}
