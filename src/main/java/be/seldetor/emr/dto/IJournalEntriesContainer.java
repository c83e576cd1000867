/*
 * Groups a contact with its journal entries, with Visitor dispatch through accept and
 * acceptNested.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.List;

public interface IJournalEntriesContainer {

    IContact getContact();

    List<? extends IJournalEntry> getJournalEntries();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}
