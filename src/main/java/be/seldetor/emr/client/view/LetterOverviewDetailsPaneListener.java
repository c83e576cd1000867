/*
 * Callbacks from the letter overview details pane for print, PDF, export, contact search by query
 * text and a letter-updated notice, plus the LetterContentDetailsPaneListener callbacks.
 */
package be.seldetor.emr.client.view;

public interface LetterOverviewDetailsPaneListener extends LetterContentDetailsPaneListener {

    void onDocumentPrint();

    void onGeneratePDF();

    void onHelenaExportRequest();

    void onToContactsSearch(String query);

    void onLetterUpdated();

}
