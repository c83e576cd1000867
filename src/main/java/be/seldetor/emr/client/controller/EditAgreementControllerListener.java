/*
 * Adds edit-specific completion and cancel callbacks to the shared agreement listener.
 */
package be.seldetor.emr.client.controller;

public interface EditAgreementControllerListener extends AbstractAgreementControllerListener {
    void onAgreementEdited();
    void onEditAgreementCancel();
}
