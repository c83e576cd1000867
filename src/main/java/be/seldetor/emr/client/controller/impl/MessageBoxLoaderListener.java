/*
 * Callback that MessageBoxLoader calls after marking a message read.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.dto.javafx.FXMessage;

public interface MessageBoxLoaderListener {
	void onMessageReadStatusChange(final FXMessage message);
}
