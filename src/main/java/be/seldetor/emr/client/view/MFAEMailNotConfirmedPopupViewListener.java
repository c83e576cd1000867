/*
 * Callbacks to close the notice or send the confirmation e-mail again.
 */
package be.seldetor.emr.client.view;

public interface MFAEMailNotConfirmedPopupViewListener {

    void onClose();

    void onResendEmail();
}
