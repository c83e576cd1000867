/*
 * End-of-wizard callback; the flag tells whether the wizard was interrupted.
 */
package be.seldetor.emr.client.controller;

public interface MFAFallbackRegistrationWizardPopupControllerListener {

    void onMFAFallbackRegistrationWizardFinished(boolean interrupted);
}
