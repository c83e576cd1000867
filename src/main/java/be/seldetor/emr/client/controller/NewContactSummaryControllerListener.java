/*
 * Callbacks from a NewContactSummaryController: a request for a new encounter with the chosen
 * EncounterCreationData and its ContactType, or a request to edit the contact.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.dto.javafx.EncounterCreationData;

public interface NewContactSummaryControllerListener {

    void onNewEncounter(EncounterCreationData encounterCreationData, ContactType contactType);

    void onEditContact();
}
