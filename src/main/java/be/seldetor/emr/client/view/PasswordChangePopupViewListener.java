/*
 * Popup outcomes: cancel, or save carrying the entered password as a plain String.
 */
package be.seldetor.emr.client.view;

public interface PasswordChangePopupViewListener {
    void onCancel();
    void onSave(String password);
}
