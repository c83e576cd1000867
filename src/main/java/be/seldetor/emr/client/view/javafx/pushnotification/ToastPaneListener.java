/*
 * Callback that a toast's buttons, stars and close control invoke with its id.
 */
package be.seldetor.emr.client.view.javafx.pushnotification;

import be.seldetor.emr.common.dto.pushnotification.ToastAction;

public interface ToastPaneListener {

    void onAction(final String toastId, final ToastAction action);

}
