/*
 * Defines what the document overview screen must offer inside a patient record. A presenter fills
 * the list with setModel and appends later batches with addMoreData; needsMoreData tells it
 * whether the view wants another batch. It also fills the details area, the letter content and the
 * receiver locations for the selected row, and shows or hides each action button. The Javadoc
 * describes a cycle for the details pane: disableDetailsPane shows a loading state,
 * updateDetailsPane fills it, and doneDetailsPane enables it again. User actions go back out to
 * DocumentOverviewListener instances registered through HasListeners.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.enums.DocumentStatus;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.LetterType;
import be.seldetor.emr.dto.javafx.FXDocumentOverviewData;
import be.seldetor.emr.dto.javafx.FXLetterContent;
import be.seldetor.emr.dto.javafx.FXLetterReceiver;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;

/**
 * An implementation has to satisfy four contracts at once: View, listener registration typed to
 * DocumentOverviewListener, the drag switch from DragSupport, and PatientRecordSubView.
 */
public interface DocumentOverview extends View, HasListeners<DocumentOverviewListener>, DragSupport, PatientRecordSubView {

    /**
     * Supplies the patient whose documents the overview lists. It is set apart from setModel, so
     * the patient and the document list are two separate pieces of view state that the caller must
     * keep in step.
     */
    void setPatient(FXPatient patient);

    /**
     * Sets the model on this view
     *
     * @param documents The documents to show
     */
    void setModel(final List<FXDocumentOverviewData> documents);

    /**
     * Sets the model to be used by the details pane within this view
     *
     * @param document The document to show
     */
    void setDetailsModel(final FXDocumentOverviewData document);

    /**
     * Sets some newly retrieved data into the view, making a cumulative dataset
     *
     * @param documents The documents to add
     */
    void addMoreData(final List<FXDocumentOverviewData> documents);

    /**
     * Sets the letter content into the view
     *
     * @param letterContent The letter content
     */
    void setLetterContent(FXLetterContent letterContent);

    /**
     * Sets the send button to be visible
     *
     * @param visible A boolean indicating visiblity
     */
    void setSendButtonVisible(boolean visible);

    /**
     * Sets the edit button visible
     *
     * @param visible A boolean indicating visibility
     */
    void setEditButtonVisible(boolean visible);

    /**
     * Sets the download button visible
     *
     * @param visible A boolean indicating visibility
     */
    public void setDownloadButtonVisible(boolean visible);

    /**
     * Sets the print button visible
     *
     * @param visible A boolean indicating visibility
     */
    void setPrintButtonVisible(boolean visible);

    /**
     * Retrieves the selected record from the view
     */
    FXDocumentOverviewData getSelectedRecord();

    /**
     * Retrieves the list of selected records from the view
     */
    List<FXDocumentOverviewData> getSelectedRecords();

    /**
     * Indicates whether or not the view needs more data to be displayed
     */
    boolean needsMoreData();

    /**
     * Sets the given record as the selected record within the view
     *
     * @param record The record to select
     */
    void selectLetter(FXDocumentOverviewData record);

    /**
     * Sets the letter locations into the view
     *
     * @param locations A list of letter locations
     */
    void setLetterLocations(final List<FXLetterReceiver> locations);

    /**
     * Shows the correct language (EN, FR, NL, DE, ...) for the active patient record
     *
     * @param language a language enum
     */
    void setRecordLanguage(final Language language);

    /**
     * @return the current state of selection in the view
     */
    SelectionState getSelectionState();

    /**
     * Sets the current state of selection in the view
     *
     * @param selectionState The state of selection that needs to be set
     */
    void setSelectionState(final SelectionState selectionState);

    /**
     * Disables the document details pane and shows a 'loading' message.
     */
    void disableDetailsPane();

    /**
     * Updates the document details pane for the given {@link FXDocumentOverviewData}
     * and enables normal editing again.
     *
     * @param data the {@link FXDocumentOverviewData} to display
     */
    void updateDetailsPane(final FXDocumentOverviewData data);

    /**
     * Re-activates the disabled document details pane, and hides the 'loading' message.
     */
    void doneDetailsPane();

    /**
     * Set the text for the search field within the view
     * @param filter The text to show
     */
    void setSearchText(String filter);

    /**
     * Set the value of the comboBox filtering for document type
     * @param value The value that should be shown
     */
    void setTypeComboBoxValue(LetterType value);

    /**
     * Set the value of the comboBox filtering for document status
     * @param value The value that should be shown
     */
    void setStatusComboBoxValue(DocumentStatus value);

    /**
     * Selects the first document
     */
    void selectFirst();

    /**
     * Show the advanced context menu (Must set the @param show to true in order to be visible)
     *
     */
    void setShowAdvancedContextMenu(boolean show);
}
