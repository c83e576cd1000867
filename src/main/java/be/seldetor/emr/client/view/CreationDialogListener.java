package be.seldetor.emr.client.view;

/**
 * Creation dialog listener interface.
 */
public interface CreationDialogListener {

    /**
     * Notifies the observer that the creation has been cancelled.
     */
    void onCancelSelected();

    /**
     * Notifies the observer that the document creation process needs to be continued, using the document created
     * by the creation dialog.
     */
    void onCreationSelected();
}
