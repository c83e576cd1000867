/*
 * Offline pop-up view whose only contract is View plus listener registration.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;

public interface OfflinePopupView extends View, HasListeners<OfflinePopupViewListener> {
}
