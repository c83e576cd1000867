/*
 * Initial step of MFA fallback registration, with save and reset actions and listeners.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;

public interface MFAFallbackRegistrationInitController extends Controller, HasListeners<MFAFallbackRegistrationInitControllerListener> {

    void save();

    void reset();
}
