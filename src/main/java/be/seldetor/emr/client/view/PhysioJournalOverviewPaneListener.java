/*
 * Callbacks from the journal overview pane for paging, letter links, and editing or deleting a
 * sub-contact entry.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXJournalEntry;
import be.seldetor.emr.dto.javafx.FXLetter;

public interface PhysioJournalOverviewPaneListener {
	/**
	 * Has no parameters; the handler decides which batch comes next.
	 */
	void onRequestMoreData();

	void onLetterLink(FXLetter letter);
	
    void onEditSubContact(FXJournalEntry subContact);
    
    void onDeleteSubContact(FXJournalEntry subContact);
}
