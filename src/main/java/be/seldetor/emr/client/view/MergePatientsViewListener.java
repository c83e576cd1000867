/*
 * Callbacks from the patient merge view: choosing the first and second patient from search result
 * items, quick and advanced search, merging, and cancelling.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXSearchPatientResponseItem;

public interface MergePatientsViewListener {
    void onFirstPatientSelect(final FXSearchPatientResponseItem searchPatientResponseItem);
    void onSecondPatientSelect(final FXSearchPatientResponseItem searchPatientResponseItem);
    void onPatientQuickSearch(String searchText);
    void onPatientAdvancedSearch();
    void onMergePatients();
    void onCancel();
}
