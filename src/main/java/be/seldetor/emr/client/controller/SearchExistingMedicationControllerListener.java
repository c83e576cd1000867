/*
 * Callbacks from a SearchExistingMedicationController: a list of search results to repeat,
 * confirmation that a medication stop was saved, or one entry to add.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;

import java.util.List;

public interface SearchExistingMedicationControllerListener {

    void onRepeatMedicationSearchResults(List<FXMedicationSearchResult> searchResults);

    void onMedicationStopSaved();

    void onMedicationAdd(FXMedicationEntry medicationEntry);

}
