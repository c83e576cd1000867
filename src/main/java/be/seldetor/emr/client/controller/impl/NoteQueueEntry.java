/*
 * Pairs a note with the kind of pending operation (save, delete or create-episode) that
 * NoteControllerImpl queues and then runs one at a time.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.dto.javafx.FXNote;

public class NoteQueueEntry {
	private FXNote note;
	private NoteQueueEntryType type;

	public FXNote getNote() {
		return note;
	}

	public void setNote(final FXNote note) {
		this.note = note;
	}

	public NoteQueueEntryType getType() {
		return type;
	}

	public void setType(final NoteQueueEntryType type) {
		this.type = type;
	}

	public enum NoteQueueEntryType {
		SAVE, DELETE, CREATE_EPISODE
	}
}
