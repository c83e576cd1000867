/*
 * Address book overview events: a request to edit one entry, or an offline-mode operation notice.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXAddressBookEntry;

public interface AddressBookOverviewControllerListener {
	void onAddressBookEntryEdit(final FXAddressBookEntry fxAddressBookEntry);
	void onOperationPerformedInOfflineMode();
}
