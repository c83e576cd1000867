/*
 * Declares the lab result sets spreadsheet. It lists built-in parameter sets, marks the chosen one
 * and takes row data. It supports paging through needsMoreData, setNoMoreData and a load
 * indicator, and shows result code search results.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.BuiltInParameterSet;
import be.seldetor.emr.dto.javafx.FXLabResultSetsRowData;
import be.seldetor.emr.dto.javafx.FXSearchResultCodeResponse;

import java.util.List;

public interface LabResultsSetsView extends View, HasListeners<LabResultsSetsViewListener> {
    void setLabResultSets(List<BuiltInParameterSet> labResultSets);

    void setSelectedLabResultSet(BuiltInParameterSet selectedItem);

    void setSpreadsheetData(List<FXLabResultSetsRowData> resultData);

    /**
     * Once noMoreData is true, needsMoreData should stop asking for further pages.
     */
    void setNoMoreData(boolean noMoreData);

    boolean needsMoreData();

    /**
     * Separate from setSpreadsheetData, so a caller may need to call this after changing the data
     * for it to show.
     */
    void updateSpreadsheet();

    void setExpanded(boolean expanded);

    void setRecordLanguage(Language recordLanguage);

    /**
     * Takes a boxed Boolean rather than a primitive, so a caller should pass a non-null value.
     */
    void showLoadMoreDataIndicator(Boolean showLoadingIndicator);

    void setResultCodeSearchResult(List<FXSearchResultCodeResponse> results);

    void setText(String s);
}
