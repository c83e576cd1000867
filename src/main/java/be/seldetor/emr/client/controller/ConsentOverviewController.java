/*
 * Consent overview controller for one patient: print, update one FXConsent, reload or refresh
 * consents, edit by shortcut and delete. Edits and deletions go to
 * ConsentOverviewControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXConsent;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface ConsentOverviewController extends Controller, HasListeners<ConsentOverviewControllerListener> {

    void setPatient(FXPatient patient);

    void onPrintOverview();

    void updateItem(FXConsent fxConsent);

    /**
     * When reload is true the consents are fetched again.
     */
    void refreshConsents(boolean reload);

    /**
     * Handles the edit shortcut key from the overview.
     */
    void onEditShortcutPressed();

    void delete();

    void setMustRefresh(boolean mustRefresh);
}
