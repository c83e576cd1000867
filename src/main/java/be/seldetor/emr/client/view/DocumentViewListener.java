/*
 * Callbacks for selecting the new, overview and edit tabs of the document screen, plus a request
 * to open the UHMEP privacy dialog.
 */
package be.seldetor.emr.client.view;

public interface DocumentViewListener {

    /**
     * This method is called when the new tab on the view is selected or clicked
     */
    void onDocumentNew();

    /**
     * This method is called when the overview tab on the view is selected or clicked
     */
    void onDocumentOverview();

    /**
     * This method is called when the edit tab on the view is selected or clicked
     */
    void onDocumentEdit();

    /**
     * Opens the privacy dialog for UHMEP.
     */
    void onOpenUhmep();
}
