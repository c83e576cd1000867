/*
 * Delivers the list of journal predicates to search with.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXJournalPredicate;

import java.util.List;

public interface JournalLogQueryControllerListener {

    void onSearch(List<FXJournalPredicate> predicates);

}
