/*
 * View contract for a PIN reset popup. The presenter sets the reset model and an eID card
 * reference for the card UI.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.eid.EIDCardReference;
import be.seldetor.emr.dto.javafx.FXMFAResetPIN;

public interface MFAResetPINPopupView extends View, HasListeners<MFAResetPINPopupViewListener> {

    void setModel(FXMFAResetPIN fxmfaResetPIN);

    void setBeIDCardUI(EIDCardReference readCard);
}
