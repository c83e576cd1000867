/*
 * A toast view whose user actions go to registered pane listeners.
 */
package be.seldetor.emr.client.view.javafx.pushnotification;

import be.seldetor.emr.client.HasListeners;

public interface ToastPane  extends HasListeners<ToastPaneListener> {
}
