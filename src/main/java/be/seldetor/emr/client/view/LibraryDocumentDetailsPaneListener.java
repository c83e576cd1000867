/*
 * Callbacks from the library document details pane for picking a thesaurus or searching codes by
 * text.
 */
package be.seldetor.emr.client.view;

public interface LibraryDocumentDetailsPaneListener {

    void onSelectThesaurus();

    void onICPC2CodeSearch(String searchText);
}
