/*
 * Callbacks asking the library screen to switch to its overview, new or edit state.
 */
package be.seldetor.emr.client.view;

public interface LibraryDocumentViewListener {

    void onLibraryOverview();

    void onLibraryNew();

    void onLibraryEdit();
}
