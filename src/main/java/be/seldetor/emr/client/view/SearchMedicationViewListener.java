/*
 * Search input events: a medication quick search with its FXMedicationQuickSearchData, a BCFI text
 * quick search, a chosen BCFI code, and saving the current filters.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.controls.model.FXMedicationQuickSearchData;
import be.seldetor.emr.client.controls.model.FXMedicationSearchFilters;

public interface SearchMedicationViewListener {

    void onMedicationQuickSearch(FXMedicationQuickSearchData data);

    void onBCFIQuickSearch(String quickSearchText);

    void onBcfiSelected(String bcfiCode);

    void onSaveSearchFilters(FXMedicationSearchFilters filters);
}
