/*
 * Events from the document details pane. A search either states a Language or leaves it out, and
 * the one-argument form relies on the controller knowing the record's language. The pane also
 * reports when a resulting FXNewDocument is selected.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXNewDocument;

public interface DocumentDetailsPaneListener {

    /**
     * Fires an event to search documents.
     *
     * @param searchText The search text.
     *
     * @param language   The language.
     */
    void onDocumentSearch(final String searchText, final Language language);

    /**
     * Fires an event to search documents for the language of the record.
     *
     * @param searchText The search text.
     *
     */
    void onDocumentSearch(final String searchText);

    /**
     * Fires an event to notify that a document has been selected.
     *
     * @param selectedDocumentVersion The selected document.
     */
    void onDocumentSelect(final FXNewDocument selectedDocumentVersion);
}
