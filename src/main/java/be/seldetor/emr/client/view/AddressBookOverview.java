/*
 * Paged address book list with single and multiple selection, entry removal and a search field;
 * listeners receive edit, delete, paging and search events.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXAddressBookEntry;

import java.util.List;

public interface AddressBookOverview extends View, HasListeners<AddressBookOverviewListener> {

    void showLoadingMask();

    void setModel(final List<FXAddressBookEntry> entries);

    FXAddressBookEntry getSelectedRecord();

    List<FXAddressBookEntry> getSelectedRecords();

    void remove(List<FXAddressBookEntry> addressBookEntries);

    void addMoreData(final List<FXAddressBookEntry> entries);

    /**
     * Lets the caller decide whether to fetch another page for addMoreData.
     */
    boolean needsMoreData();

    void setSearchString(String value);

    void setFocusToSearch();
}
