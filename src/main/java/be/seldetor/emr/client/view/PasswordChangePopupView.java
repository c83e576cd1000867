/*
 * Password change popup view that only registers PasswordChangePopupViewListener instances.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;

public interface PasswordChangePopupView extends View, HasListeners<PasswordChangePopupViewListener> {
}
