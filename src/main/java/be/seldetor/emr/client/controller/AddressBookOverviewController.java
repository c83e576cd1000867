/*
 * Address book overview controller: setModel supplies the entries, refreshAddressBookOverview
 * takes a refresh flag, events reach its listener, and it implements ShortcutHandler.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.ShortcutHandler;
import be.seldetor.emr.dto.javafx.FXAddressBookEntry;

import java.util.List;

public interface AddressBookOverviewController extends Controller, HasListeners<AddressBookOverviewControllerListener>, ShortcutHandler {

	void refreshAddressBookOverview(boolean refresh);
	
	void setModel(List<FXAddressBookEntry> model);
	
}
