/*
 * Form that edits an FXAddressBookEntry model and saves it; refresh is redeclared from Controller
 * with the same signature.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXAddressBookEntry;

public interface CreateAddressBookEntryController extends Controller, HasListeners<CreateAddressBookEntryControllerListener>, HasForm {
    void save();

    void setModel(final FXAddressBookEntry addressBookEntry);

    @Override
    void refresh();
}
