/*
 * Adds created and cancelled events to the shared agreement listener.
 */
package be.seldetor.emr.client.controller;

public interface CreateAgreementControllerListener extends AbstractAgreementControllerListener {

    void onAgreementCreated();

    void onCreateAgreementCancel();
}
