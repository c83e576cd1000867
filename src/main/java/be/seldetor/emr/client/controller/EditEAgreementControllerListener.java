/*
 * Single callback reporting that editing an e-agreement was cancelled.
 */
package be.seldetor.emr.client.controller;

public interface EditEAgreementControllerListener {
    void onEditEAgreementCancel();
}
