/*
 * Callback contract a contact-person creation screen uses to report either a created contact
 * person or a cancellation.
 */
package be.seldetor.emr.client.controller;

public interface CreateContactPersonControllerListener {
	void onContactPersonCreated();

	void onCancel();
}
