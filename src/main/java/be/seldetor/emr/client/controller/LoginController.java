/*
 * Login controller with listeners. Callers mark MFA registration as completed and toggle the MFA
 * activation warning.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;

public interface LoginController extends Controller, HasListeners<LoginControllerListener> {
    void setMFARegistrationCompleted();

    void setMFAActivationWarningVisible(boolean visible);
}
