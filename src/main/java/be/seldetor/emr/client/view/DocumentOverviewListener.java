/*
 * Lists the callbacks the document overview sends to its presenter. Row actions such as edit,
 * print, PDF, send, download, confidentiality and summary changes each pass the
 * FXDocumentOverviewData they act on. Filter, search and clipboard actions pass plain values.
 * onRequestMoreData completes the paging loop with DocumentOverview.needsMoreData and addMoreData:
 * the view asks, and the presenter fetches the next batch and appends it. onDelete takes no
 * argument, so the listener must find the rows to remove from the view's selection, for example
 * through getSelectedRecords. onRetract and onResend work on an FXLetter rather than an overview
 * row.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.enums.DocumentStatus;
import be.seldetor.emr.common.enums.medical.LetterType;
import be.seldetor.emr.dto.javafx.FXDocumentOverviewData;
import be.seldetor.emr.dto.javafx.FXLetter;

import java.io.File;

/**
 * Every method is abstract, so each implementation must supply all of them, even as empty bodies
 * for actions it ignores. onDocumentDownload passes the target File together with the row.
 * onOpenAttachment passes the attachment's name and its bytes already loaded.
 */
public interface DocumentOverviewListener {

    /**
     * An edit of the document has been requested
     *
     * @param data The document that needs to be edited
     */
    void onDocumentEdit(final FXDocumentOverviewData data);

    /**
     * Prints a previously saved document
     *
     */
    void onDocumentPrint(final FXDocumentOverviewData data);

    /**
     * Generates a PDF file from the current selected document
     * @param fxData the FX Document to generate PDF from
     */
    void onGeneratePDF(final FXDocumentOverviewData fxData);

    /**
     * An export to Helena has been requested
     *
     * @param data the document that needs to be exported.
     */
    void onHelenaExportRequest(final FXDocumentOverviewData data);

    /**
     * Download the attachment of a document
     *
     * @param data The data governing the document that needs to be downloaded
     * @param file The file which will host the downloaded content
     */
    void onDocumentDownload(final FXDocumentOverviewData data, final File file);

    /**
     * A document within the view has been selected
     *
     * @param data The data representing the selected document
     */
    void onDocumentSelected(final FXDocumentOverviewData data);

    /**
     * An e-mail has been selected within the view
     *
     * @param data The data representing the selected e-mail
     */
    void onLetterSelected(final FXDocumentOverviewData data);

    /**
     * A document within the view needs to be sent off through e-mail
     *
     * @param data The data representing the document that needs to be sent
     */
    void onDocumentSend(final FXDocumentOverviewData data);

    /**
     * Sent by the view when more data is sought than what has been given in the initial batch
     * - typically when the user reaches the bottom of list and data has been neglected
     */
    void onRequestMoreData();

    /**
     * Update the confidentiality of the data, sent to this view
     *
     * @param data An updated version of the data which will be used to save entities
     */
    void onUpdateConfidentiality(final FXDocumentOverviewData data);

    /**
     * Delete records from the view
     */
    void onDelete();

    /**
     * Update the model data of the view
     *
     * @param letter The letter to update
     */
    void onLetterUpdated(final FXDocumentOverviewData letter);

    /**
     * Called when the user filters on document status
     * @param status status to filter on
     */
    void onFilterDocumentStatusChange(DocumentStatus status);

    /**
     * Called when the user filters on letter type
     * @param type type to filter on
     */
    void onFilterLetterTypeChange(LetterType type);

    /**
     * Called when the user searches for a word
     * @param searchTerm search string
     */
    void onDocumentSearch(String searchTerm);

    /**
     * Creates a note from the clipboard.
     *
     * @param contents the clipboard contents
     */
    void onCreateNote(String contents);

    /**
     * Creates a treatment from the clipboard.
     *
     * @param contents the clipboard contents
     */
    void onCreateTreatment(String contents);

    /**
     * Creates a care element from the clipboard.
     *
     * @param contents the clipboard contents
     */
    void onCreateCareElement(String contents);

    /**
     * The summary has been updated.
     *
     * @param document        the document
     * @param summaryJavaFX22 the new summary
     */
    void onUpdateSummary(final FXDocumentOverviewData document, final String summaryJavaFX22);

    /**
     * Open the attachment with the given name.
     *
     * @param attachmentFileName the name of the attachment to open
     * @param content the content of the attachment
     */
    void onOpenAttachment(final String attachmentFileName, final byte[] content);

    /**
     * Triggered on search-textfield of Contacts in the documentoverview.
     *
     * @param searchText the text to search for
     */
    void onToContactsSearch(final String searchText);

    /**
     * An action has been carried out on a letter
     * @param letter the letter
     */
    void onRetract(final FXLetter letter);

    /**
     * An action has been carried out on a letter
     * @param letter the letter
     */
    void onResend(final FXLetter letter);

    /**
     * Open an URL with Single Sign On In External Web Browser
     * @param url URL
     */
    void onOpenUrlWithSso(final String url);
}
