/*
 * Save, extra, delete and create-episode callbacks for a single FXNote, raised from a details
 * pane.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXNote;

public interface NoteDetailsPaneListener {
	void onNoteSave(FXNote note);

	void onNoteExtra();

	void onNoteDelete(FXNote model);

	void onCreateEpisodeFromNote(FXNote note);
}
