/*
 * Receives a search as a list of journal predicates built by the query form.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXJournalPredicate;

import java.util.List;

public interface JournalLogQueryViewListener {
    void onSearch(List<FXJournalPredicate> predicates);
}
