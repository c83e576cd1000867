/*
 * Declares the contract for searching medication to add, with SearchMedicationControllerListener
 * instances notified of outcomes. Setters give the context: the patient, the entries already in
 * the prescription, whether the search is opened from the contact screen, flags for vaccination
 * search and prescribable-only search, and hierarchy items. A search starts through
 * doMedicationSearch with quick-search data or through doBCFISearch with a text, and
 * setSearchResults pushes results in directly.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.controls.model.FXMedicationQuickSearchData;
import be.seldetor.emr.dto.java.HierarchyItem;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;

public interface SearchMedicationController extends Controller, HasListeners<SearchMedicationControllerListener> {

    void setMedicationEntriesInPrescription(List<FXMedicationEntry> medicationEntries);

    void reset();

    void setPatient(FXPatient patient);

    void setFromContactScreen(boolean fromContactScreen);

    void doMedicationSearch(final FXMedicationQuickSearchData fxMedicationQuickSearchData);

    void doBCFISearch(String searchTextFromMedicationSearchParagraph);

    void setMedicationsForHyr(String medicationsInHyr);

    void setSearchResults(List<FXMedicationSearchResult> searchResults);

    void setSearchVaccination(boolean searchVaccination);

    void setHierarchyItems(List<HierarchyItem> hierarchyItems);


    void setSearchPrescribableOnly(boolean searchPrescribableOnly);
}
