/*
 * Callbacks for the Helena popup closing or finishing a successful registration.
 */
package be.seldetor.emr.client.controller;

public interface HelenaPopupControllerListener {

	void onCloseHelena();
	
	void onSuccessfulRegistration();

}
