/*
 * Callbacks for a saved verification step and for a request to send the SMS again.
 */
package be.seldetor.emr.client.view;

public interface MFAFallbackRegistrationVerifyViewListener {

    void onSaved();

    void onResendSMSClicked();
}
