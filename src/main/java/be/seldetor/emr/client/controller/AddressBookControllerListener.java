/*
 * Address book events; only an offline-mode operation notice is defined.
 */
package be.seldetor.emr.client.controller;

public interface AddressBookControllerListener {
	void onOperationPerformedInOfflineMode();
}
