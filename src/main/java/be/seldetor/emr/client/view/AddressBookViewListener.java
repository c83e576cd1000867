/*
 * Tab switches in the address book: new entry, overview, or edit.
 */
package be.seldetor.emr.client.view;

public interface AddressBookViewListener {

    void onAddressBookEntryNew();

    void onAddressBookEntryOverview();

    void onAddressBookEntryEdit();

}
