/*
 * Creation dialog whose EnrollmentExistsDialogListener instances are managed through HasListeners.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;

public interface EnrollmentExistsDialog extends CreationDialog, HasListeners<EnrollmentExistsDialogListener> {
}
