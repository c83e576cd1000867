/*
 * Static builders that create new sub-contacts and default health approaches from their parent
 * objects. The injectable constructor lets the class be obtained as a singleton, but both methods
 * are static and share no state.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.common.enums.medical.HealthApproachType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXSubContact;

import com.google.inject.Singleton;

import jakarta.inject.Inject;

import java.util.LinkedHashSet;

@Singleton
public class ComplexCallServiceOfflineHelper {

    @Inject
    public ComplexCallServiceOfflineHelper() {
    }

    /**
     * Creates an active, uninsured sub-contact with an empty title and the contact's action date
     * and mask, and links it both ways. Calling it twice on one contact adds two sub-contacts.
     * contact must not be null.
     */
    public static FXSubContact buildSubContact(final FXContact contact, final boolean hidden) {

        final FXSubContact subContact = new FXSubContact();

        subContact.setHidden(hidden);
        subContact.setTitle("");
        subContact.setActionDate(contact.getActionDate());
        subContact.setActionDateMask(contact.getActionDateMask());
        subContact.setStatus(StatusType.ACTIVE);
        subContact.setInsured(false);
        subContact.setContact(contact);
        // A LinkedHashSet keeps sub-contact items in insertion order and drops duplicates.
        subContact.setSubContactItems(new LinkedHashSet<>());

        // The new sub-contact is added to the contact's own collection here, so the caller does
        // not need to add it.
        contact.subContactsProperty().get().add(subContact);

        return subContact;
    }

    /**
     * Copies the action date and mask, patient, status, confidentiality, title, end date and
     * language from the episode, and marks the approach DEFAULT. Unlike buildSubContact, it does
     * not add the result to any collection on the episode.
     */
    public static FXHealthApproach buildDefaultHealthApproachForEpisode(final FXEpisode episode) {

        FXHealthApproach healthApproach = new FXHealthApproach();
        healthApproach.setEpisode(episode);
        healthApproach.setActionDate(episode.getActionDate());
        healthApproach.setActionDateMask(episode.getActionDateMask());
        healthApproach.setPatient(episode.getPatient());
        healthApproach.setApproachType(HealthApproachType.DEFAULT);
        healthApproach.setStatus(episode.getStatus());
        healthApproach.setConfidentiality(episode.getConfidentiality());
        healthApproach.setTitle(episode.getTitle());
        healthApproach.setEndDate(episode.getEndDate());
        healthApproach.setLanguage(episode.getLanguage());

        return healthApproach;
    }
}
