/*
 * Contract for a toast dialog holding a replaceable list of server toasts plus local messages,
 * with action listeners.
 */
package be.seldetor.emr.client.view.javafx.pushnotification;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.dto.pushnotification.Toast;

import java.util.List;

public interface ToastDialog extends HasListeners<ToastDialogListener> {

    void setModel(final List<Toast> toasts);

    void showLocalToast(final String message);
}
