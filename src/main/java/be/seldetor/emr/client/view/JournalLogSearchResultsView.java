/*
 * Declares the journal log results list. setResults replaces the rows and addResults appends a
 * page. needsMoreData asks whether another page is wanted.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXJournalLogSearchResultData;

import java.util.List;

public interface JournalLogSearchResultsView extends View, HasListeners<JournalLogSearchResultsViewListener> {
    void setResults(List<FXJournalLogSearchResultData> results);

    void addResults(List<FXJournalLogSearchResultData> results);

    /**
     * Returning true should lead the presenter to fetch results and pass them to addResults.
     */
    boolean needsMoreData();

    void setRecordLanguage(Language recordLanguage);
}
