/*
 * Overview controller for a patient's parameters: it loads them with a header-changed flag,
 * prints, handles the edit shortcut and deletes, and reports edits and deletions to its listener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface ParametersOverviewController extends Controller, HasListeners<ParametersOverviewControllerListener> {

    void setPatient(FXPatient patient);
    
    void loadParameters(boolean headerChanged);

    void onPrintOverview();

    void onEditShortcutPressed();

	void delete();

}
