/*
 * Dialog contract: a presenter sets the user and a message, and registered listeners receive
 * cancel or send.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXUser;

public interface ResendPasswordDialog extends View, HasListeners<ResendPasswordDialogListener> {
    public void setMessage(String message);

    public void setUser(FXUser user);
}
