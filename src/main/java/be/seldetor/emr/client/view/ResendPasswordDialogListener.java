/*
 * Callbacks from a resend-password dialog: cancel with no data, or send carrying the FXUser.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXUser;

public interface ResendPasswordDialogListener {

    public void onResendPasswordDialogCancel();

    public void onResendPasswordDialogSend(FXUser user);
}
