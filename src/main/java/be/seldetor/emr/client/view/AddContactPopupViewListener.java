/*
 * Adds cancel and confirm callbacks to the shared journal view listener events.
 */
package be.seldetor.emr.client.view;

public interface AddContactPopupViewListener extends AbstractJournalViewListener {

    void onCancel();

    void onAdd();

}
