/*
 * Callbacks from the library document list. They cover search text, loading requests, selecting a
 * row, opening a document and choosing a language.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXCustomLibraryDocument;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentOverviewDisplayData;

public interface LibraryDocumentOverviewListener {

    void onDocumentSearch(String query);

    void loadLibraryDocuments();

    /**
     * Edit and delete are each overloaded, once for a list row and once for a custom document. The
     * static type of the argument picks the method, so a bare null literal would not compile as
     * ambiguous.
     */
    void onLibraryDocumentEdit(FXLibraryDocumentOverviewDisplayData documentOverviewEntry);

    void onLibraryDocumentDelete(FXLibraryDocumentOverviewDisplayData documentOverviewEntry);

    void onLibraryDocumentEdit(FXCustomLibraryDocument customLibraryDocument);

    void onLibraryDocumentDelete(FXCustomLibraryDocument customLibraryDocument);

    /**
     * Selecting a row passes the display entry, while opening passes the full document data.
     */
    void onLibraryDocumentSelect(FXLibraryDocumentOverviewDisplayData documentOverviewEntry);

    void onLibraryDocumentOpen(FXLibraryDocumentData libraryDocumentData);

    void onLanguageSelected(Language language);
}
