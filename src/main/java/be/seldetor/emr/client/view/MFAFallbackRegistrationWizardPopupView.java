/*
 * Wizard popup for fallback registration. Its only call of its own shows or hides the previous
 * button.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;

public interface MFAFallbackRegistrationWizardPopupView extends View, HasListeners<MFAFallbackRegistrationWizardPopupViewListener> {

    void setPreviousButtonVisible(boolean visible);
}
