/*
 * Note view for a patient record. setModel takes the full list of notes, while addToModel takes
 * one note at a time. The record language is set separately, and note actions go to
 * NoteViewListener instances.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXNote;

import java.util.List;

public interface NoteView extends View, HasListeners<NoteViewListener>, PatientRecordSubView {
	void setModel(List<FXNote> notes);

	void addToModel(FXNote note);

	void setRecordLanguage(Language language);
}
