/*
 * Editor for an FXAddressBookEntry that is set with setModel, with refresh and save as its
 * actions. Outcomes go to EditAddressBookEntryControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXAddressBookEntry;

public interface EditAddressBookEntryController extends Controller, HasListeners<EditAddressBookEntryControllerListener>, HasForm {
    @Override
    void refresh();
    void save();
    void setModel(final FXAddressBookEntry entry);
}
