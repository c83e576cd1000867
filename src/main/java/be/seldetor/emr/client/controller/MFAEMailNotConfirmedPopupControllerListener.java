/*
 * Single close callback of the e-mail-not-confirmed pop-up.
 */
package be.seldetor.emr.client.controller;

public interface MFAEMailNotConfirmedPopupControllerListener {

    void onCloseEMailNotConfirmedPopup();

}
