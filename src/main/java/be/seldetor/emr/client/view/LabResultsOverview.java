/*
 * Declares the patient's lab results list with a details pane. The presenter loads results with
 * setModel and appends pages with addMoreData after needsMoreData asks for them. It fills details
 * with setLabResultDetails. Selection can be read and restored, a status filter applied, and
 * result code search results shown.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.LabResultStatusType;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXLetterContent;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSearchResultCodeResponse;

import java.util.List;

public interface LabResultsOverview extends View, HasListeners<LabResultsOverviewListener>, DragSupport {
    void setPatient(FXPatient patient);

    void disableDetailsPane();

    void setModel(List<FXLabResult> labResults);

    /**
     * Details arrive separately from the list, so a selection can show its entries and letter
     * content after they are fetched.
     */
    void setLabResultDetails(FXLabResult result, List<FXLabResultEntry> entries, FXLetterContent letterContent);

    void addMoreData(List<FXLabResult> results);

    /**
     * getSelectedRecord returns the single current result. getSelectedRecords returns all selected
     * ones, for actions on several at a time.
     */
    FXLabResult getSelectedRecord();

    List<FXLabResult> getSelectedRecords();

    boolean needsMoreData();

    /**
     * Reading and later setting the SelectionState lets the presenter keep the selection when the
     * list reloads.
     */
    SelectionState getSelectionState();

    void setSelectionState(SelectionState selectionState);

    void setStatusFilter(LabResultStatusType status);

    void select(FXLabResult labResult);

    void setRecordLanguage(Language language);

    void setResultCodeSearchResult(List<FXSearchResultCodeResponse> results);
}
