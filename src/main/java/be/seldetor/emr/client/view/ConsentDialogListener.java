/*
 * Cancel and create callbacks from the consent creation dialog.
 */
package be.seldetor.emr.client.view;

public interface ConsentDialogListener {

    void onConsentDialogCancel();

    void onConsentDialogCreate();
}
