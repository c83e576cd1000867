/*
 * Merges a SOAP note string into a contact for a patient, returning the resulting Cavell
 * sub-contact items.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXCavellSubContactItems;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;

public interface CavellService {

    List<FXCavellSubContactItems> mergeSoapNoteWithContact(String note, FXContact contact, FXPatient patient);

}
