/*
 * Adds a patient dashboard note loader to the shared sub-contact item contract.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.dto.javafx.FXNote;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;

public interface NoteService extends SubContactItemService<FXNote> {

    List<FXNote> loadNotesForDashboard(final FXPatient patient);

}
