/*
 * Address book editor outcomes: cancellation, the edited entry, or notice that the operation ran
 * in offline mode.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXAddressBookEntry;

public interface EditAddressBookEntryControllerListener {
    void onCancel();
    void onAddressBookEntryEdited(FXAddressBookEntry fxAddressBookEntry);
    void onOperationPerformedInOfflineMode();
}
