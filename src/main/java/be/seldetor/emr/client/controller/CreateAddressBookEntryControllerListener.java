/*
 * Results of the address book form: a cancel, the created entry, or notice that the operation ran
 * offline.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXAddressBookEntry;

public interface CreateAddressBookEntryControllerListener {
    void onCancel();

    void onAddressBookEntryCreated(FXAddressBookEntry addressBookEntry);

    void onOperationPerformedInOfflineMode();
}
