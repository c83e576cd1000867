/*
 * Overview of a patient's contact persons offering refresh with a reload flag, printing, an edit
 * shortcut and deletion.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface ContactPersonOverviewController extends Controller, HasListeners<ContactPersonOverviewControllerListener> {
    void setPatient(FXPatient patient);

    void refreshContactPerson(final boolean reload);

    void onPrintOverview();

    void onEditShortcutPressed();

    void delete();
}
