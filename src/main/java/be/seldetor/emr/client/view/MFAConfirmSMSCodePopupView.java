/*
 * View contract for confirming an SMS code. The presenter sets the code model and turns the
 * no-SMS-received and SMS-sent indicators on or off, each on its own.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXMFAConfirmSMSCode;

public interface MFAConfirmSMSCodePopupView extends View, HasListeners<MFAConfirmSMSCodePopupViewListener> {

    void setModel(FXMFAConfirmSMSCode fxmfaConfirmSMSCode);

    void setNoSMSReceivedVisible(boolean visible);

    void setSMSSentVisible(boolean visible);
}
