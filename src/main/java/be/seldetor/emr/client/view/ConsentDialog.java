/*
 * Consent creation dialog that combines CreationDialog with ConsentDialogListener notifications.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;

public interface ConsentDialog extends CreationDialog, HasListeners<ConsentDialogListener> {
}
