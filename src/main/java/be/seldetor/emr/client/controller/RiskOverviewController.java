/*
 * Controller for a patient's risk overview: print, refresh with or without the user filter, the
 * edit shortcut, and delete.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;

/**
 * Controller
 */
public interface RiskOverviewController extends Controller, HasListeners<RiskOverviewControllerListener> {

    void setPatient(FXPatient fxPatient);

    void onPrintOverview();

    void refreshRisks(boolean applyUserFilter);

    void onEditShortcutPressed();

    void delete();
}
