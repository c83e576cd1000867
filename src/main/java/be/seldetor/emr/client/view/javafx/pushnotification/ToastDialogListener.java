/*
 * Callback for actions taken on server toasts, identified by toast id.
 */
package be.seldetor.emr.client.view.javafx.pushnotification;

import be.seldetor.emr.common.dto.pushnotification.ToastAction;

public interface ToastDialogListener {
    void onToastAction(final String toastId, final ToastAction action);
}
