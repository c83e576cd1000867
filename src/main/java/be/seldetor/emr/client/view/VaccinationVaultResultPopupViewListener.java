/*
 * Popup callbacks: close, cancel, continue, and opening a URL given as a string.
 */
package be.seldetor.emr.client.view;

public interface VaccinationVaultResultPopupViewListener {

    void onClose();

    void onCancel();

    void onContinue();

    void onOpenUrl(final String url);
}
