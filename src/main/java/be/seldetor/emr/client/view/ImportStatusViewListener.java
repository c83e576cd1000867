/*
 * Receives the single close event raised by an ImportStatusView.
 */
package be.seldetor.emr.client.view;

public interface ImportStatusViewListener {
    void onImportStatusViewClose();
}
