/*
 * Callbacks for cancelling at first login or saving a new password, which is passed as a plain
 * String.
 */
package be.seldetor.emr.client.controller;

public interface PasswordChangePopupControllerListener {

    void onFirstLoginCancel();

    void onPasswordChangeSave(String newPassword);
}
