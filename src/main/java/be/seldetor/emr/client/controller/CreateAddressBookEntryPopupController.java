/*
 * Popup that takes an address book entry model and a patient, and reports saves and deactivation
 * through its listener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXAddressBookEntry;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface CreateAddressBookEntryPopupController extends Controller, HasListeners<CreateAddressBookEntryPopupControllerListener> {
    void setModel(FXAddressBookEntry addressBookEntry);

    void setPatient(FXPatient patient);
}
