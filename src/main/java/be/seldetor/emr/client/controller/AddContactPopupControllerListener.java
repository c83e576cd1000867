/*
 * Add-contact popup outcomes: cancel, or the chosen journal entries to add as contacts.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXJournalEntryData;

import java.util.List;

public interface AddContactPopupControllerListener {

	void onAddContactCancel();
	void onAddContacts(final List<FXJournalEntryData> journalEntries);

}
