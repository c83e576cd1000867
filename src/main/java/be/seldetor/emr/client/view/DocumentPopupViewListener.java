/*
 * Callback through which the document popup reports that its window has closed.
 */
package be.seldetor.emr.client.view;

public interface DocumentPopupViewListener extends PopupStageViewListener {

    /**
     * Sent by the view when the dialog window has been closed
     */
    void onDialogClosed();
}
