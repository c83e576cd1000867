/*
 * Reports a created consent or a cancel from the consent form.
 */
package be.seldetor.emr.client.controller;

public interface CreateConsentControllerListener {
    void onConsentCreated();

    void onCancel();
}
