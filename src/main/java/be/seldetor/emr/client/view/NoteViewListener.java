/*
 * Declares the same note callbacks as NoteDetailsPaneListener, separately, for the note view's
 * listeners.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXNote;

public interface NoteViewListener {
	void onNoteSave(FXNote note);

	void onNoteExtra();

	void onNoteDelete(FXNote note);

	void onCreateEpisodeFromNote(FXNote note);
}
