/*
 * View for picking a medication during paragraph search. The presenter sets the results, the
 * search text and the record language, and the choice returns through
 * SearchParagraphMedicationViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;

import java.util.List;

public interface SearchParagraphMedicationView extends View, HasListeners<SearchParagraphMedicationViewListener> {

    public void setSearchResults(List<FXMedicationSearchResult> searchResults);

    public void setSearchText(String quickSearchKey);

    public void setRecordLanguage(Language recordLanguage);
}
