/*
 * Events from the address book list: edit one entry, delete a batch, ask for the next page, or
 * search by text.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXAddressBookEntry;

import java.util.List;

public interface AddressBookOverviewListener {

    void onAddressBookEntryEdit(final FXAddressBookEntry entry);

    void onAddressBookEntriesDelete(final List<FXAddressBookEntry> entries);

    void onRequestMoreData();

    void onSearch(String searchString);

}
