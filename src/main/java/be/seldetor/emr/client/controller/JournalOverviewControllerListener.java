/*
 * Asks the owner to edit a given contact or a substitution contact.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXContact;

public interface JournalOverviewControllerListener {

    void onEditContact(FXContact contact);

    void onEditSubstitutionContact();
}
