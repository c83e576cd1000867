/*
 * Adds to the sub-contact item operations one query that loads a patient's notes for the
 * dashboard.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.dto.javafx.FXNote;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;

public interface NoteDao extends SubContactItemDao<FXNote> {
    List<FXNote> loadNotesForDashboard(FXPatient fxPatient);
}
