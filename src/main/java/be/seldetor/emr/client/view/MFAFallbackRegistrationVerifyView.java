/*
 * Verification step of fallback registration. Like the first step it takes a model and a save
 * call, and it adds the no-SMS-received and SMS-sent indicators.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXMFAFallbackRegistrationVerify;

public interface MFAFallbackRegistrationVerifyView extends View, HasListeners<MFAFallbackRegistrationVerifyViewListener> {

    void setModel(FXMFAFallbackRegistrationVerify fxmfaFallbackRegistrationVerify);

    void save();

    void setNoSMSReceivedVisible(boolean visible);

    void setSMSSentVisible(boolean visible);
}
