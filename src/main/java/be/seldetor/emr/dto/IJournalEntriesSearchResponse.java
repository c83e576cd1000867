/*
 * Journal search result: a list of containers, each a contact with its entries, plus separate sets
 * of processed IDs and processed local IDs.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.List;
import java.util.Set;

public interface IJournalEntriesSearchResponse {

    List<? extends IJournalEntriesContainer> getJournalEntriesContainers();

    Set<Long> getProcessedIds();

    Set<Long> getProcessedLocalIds();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);

}
