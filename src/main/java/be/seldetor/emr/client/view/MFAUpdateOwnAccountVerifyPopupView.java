/*
 * View contract for verifying an update to one's own account. The presenter sets the verify model
 * and turns the no-SMS-received and SMS-sent indicators on or off.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXMFAUpdateOwnAccountVerify;

public interface MFAUpdateOwnAccountVerifyPopupView extends View, HasListeners<MFAUpdateOwnAccountVerifyPopupViewListener> {

    void setModel(FXMFAUpdateOwnAccountVerify fxmfaUpdateOwnAccountVerify);

    void setNoSMSReceivedVisible(boolean visible);

    void setSMSSentVisible(boolean visible);
}
