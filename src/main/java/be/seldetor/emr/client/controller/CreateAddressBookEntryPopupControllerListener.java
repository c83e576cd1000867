/*
 * Receives the entry to save and a signal that the popup was deactivated.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXAddressBookEntry;

public interface CreateAddressBookEntryPopupControllerListener {
    void onAddressBookEntrySave(final FXAddressBookEntry addressBookEntry);

    void onCreateAddressBookPopupDeactivated();
}
