/*
 * Wizard navigation callbacks to cancel, go to the previous step or go to the next step.
 */
package be.seldetor.emr.client.view;

public interface MFAFallbackRegistrationWizardPopupViewListener {

    void onCancel();

    void onPrevious();

    void onNext();
}
