/*
 * Shows journal log search results for a patient; search takes a list of FXJournalPredicate, the
 * same type JournalLogQueryControllerListener.onSearch delivers.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXJournalPredicate;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;

public interface JournalLogSearchResultsController extends Controller, HasListeners<JournalLogSearchResultsControllerListener> {

    void setPatient(FXPatient patient);

    void search(List<FXJournalPredicate> predicates);

}
