/*
 * Summary panel for one contact. It is given the contact and patient, adds and selects
 * sub-contacts, shows a busy state and an edit button, and validates the contact type pane. It
 * also handles deliberation contacts tied to an FXTask.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXTask;

public interface ContactSummaryController extends Controller, HasListeners<ContactSummaryControllerListener> {

    void setContact(FXContact contact);

    void addSubContact();

    void onSubContactSelected(FXSubContact subContact);

    void setCreateContactBusy(boolean busy);

    boolean validateContactTypePane();

    void showEditContactButton(boolean show);

    void openDeliberationContact(FXTask task);

    void setTaskForDeliberationContact(FXTask task);

    void setPatient(FXPatient patient);

    void cancelNewSubstitutionContact();
}
