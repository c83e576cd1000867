/*
 * Callbacks from the address-book editor: cancel without changes, or confirm the edit.
 */
package be.seldetor.emr.client.view;

public interface EditAddressBookEntryViewListener {

    /**
     * Is called when the user clicks cancel without changes.
     */
    void onCancel();

    /**
     * Is called when the user clicks OK with changes.
     */
    void onAddressBookEntryEdit();
}
