/*
 * Wizard pop-up controller for MFA fallback registration; it exposes only listener registration.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;

public interface MFAFallbackRegistrationWizardPopupController extends Controller, HasListeners<MFAFallbackRegistrationWizardPopupControllerListener> {

}
