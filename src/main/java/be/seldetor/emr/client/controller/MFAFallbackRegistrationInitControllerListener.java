/*
 * Passes the saved initialisation data together with the WSEnableFallbackInitResponse, so the
 * receiver gets both the entered values and the service response.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.bindings.corilus.mfa.WSEnableFallbackInitResponse;
import be.seldetor.emr.dto.javafx.FXMFAFallbackRegistrationInitialisation;

public interface MFAFallbackRegistrationInitControllerListener {

    void onMFAFallbackRegistrationInitSaved(final FXMFAFallbackRegistrationInitialisation initialisation, final WSEnableFallbackInitResponse response);
}
