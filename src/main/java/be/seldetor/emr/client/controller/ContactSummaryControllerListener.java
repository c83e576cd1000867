/*
 * Events from the contact summary: requests for new contacts, care element encounters,
 * sub-encounters and deliberation contacts, sub-contact selection, confidentiality change,
 * deletion, and edit.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.dto.javafx.EncounterCreationData;
import be.seldetor.emr.dto.javafx.FXSubContact;
import be.seldetor.emr.dto.javafx.FXTask;

public interface ContactSummaryControllerListener {

    void onNewContact(ContactType contactType);

    void onNewCareElementEncounter(final EncounterCreationData encounterCreationData);

    void onNewDeliberationContact(FXTask task);

    void onNewSubEncounter(EncounterCreationData encounterCreationData);

    void onSubContactSelected();

    /**
     * Paired with onLessThanMaxSubContacts, so a listener hears when the sub-contact limit is
     * reached and when the count drops below it again.
     */
    void onMaxSubContactsReached();

    void onLessThanMaxSubContacts();

    void onSubContactConfidentialityChanged();

    void onSubContactDelete(FXSubContact subContact);

    void onEditContact();
}
