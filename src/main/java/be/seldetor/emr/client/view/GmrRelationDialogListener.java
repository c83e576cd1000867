/*
 * Receives the GMR relation dialog's cancel and create actions.
 */
package be.seldetor.emr.client.view;

public interface GmrRelationDialogListener {

    void onGmrRelationDialogCancel();

    void onGmrRelationDialogCreate();
}
