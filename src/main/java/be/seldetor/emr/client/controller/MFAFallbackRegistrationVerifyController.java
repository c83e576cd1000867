/*
 * Verification step of MFA fallback registration. The caller sets the
 * FXMFAFallbackRegistrationVerify model, then calls save or reset.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXMFAFallbackRegistrationVerify;

public interface MFAFallbackRegistrationVerifyController extends Controller, HasListeners<MFAFallbackRegistrationVerifyControllerListener> {

    void setModel(FXMFAFallbackRegistrationVerify model);

    void save();

    void reset();
}
