/*
 * Callbacks for a quick search by key, for cancel, and for selecting one FXMedicationSearchResult
 * from the results.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;

public interface SearchParagraphMedicationViewListener {
    
    void onMedicationQuickSearch(String quickSearchKey);
    
    void onCancel();

    void onSelectMedicationSearchResult(FXMedicationSearchResult selectedSearchResult);

}
