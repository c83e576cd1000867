/*
 * Verification pop-up for updating one's own MFA account. The caller sets the
 * FXMFAUpdateOwnAccountVerify model and listens for the outcome.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXMFAUpdateOwnAccountVerify;

public interface MFAUpdateOwnAccountVerifyPopupController extends Controller, HasListeners<MFAUpdateOwnAccountVerifyPopupControllerListener> {

    void setModel(FXMFAUpdateOwnAccountVerify model);
}
