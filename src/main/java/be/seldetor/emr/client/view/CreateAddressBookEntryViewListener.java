/*
 * Callbacks that the address book entry form raises: cancel and save.
 */
package be.seldetor.emr.client.view;

public interface CreateAddressBookEntryViewListener {

    void onCancel();

    void onAddressBookEntrySave();
}
