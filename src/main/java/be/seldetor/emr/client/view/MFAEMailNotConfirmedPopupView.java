/*
 * View contract for a notice about an unconfirmed e-mail, given the address to show.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;

public interface MFAEMailNotConfirmedPopupView extends View, HasListeners<MFAEMailNotConfirmedPopupViewListener> {

    void setEmail(String email);
}
