/*
 * Journal overview contract: given a patient and a preselected FXContact, it can refresh, print
 * and start editing a substitution contact, with edit requests sent to
 * JournalOverviewControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface JournalOverviewController extends Controller, HasListeners<JournalOverviewControllerListener> {

    void setPatient(FXPatient patient);

    void onPrintOverview();

    void refreshOverview();

    void setPreselectedContact(FXContact contact);

    void onEditSubstitutionContact();

}
