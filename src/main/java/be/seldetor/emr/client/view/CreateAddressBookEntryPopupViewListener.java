/*
 * Two no-argument outcomes, save or cancel, for the address book entry popup.
 */
package be.seldetor.emr.client.view;

public interface CreateAddressBookEntryPopupViewListener {
    void onCancel();

    void onSave();
}
