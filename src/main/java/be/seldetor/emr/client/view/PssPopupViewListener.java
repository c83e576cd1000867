/*
 * Callbacks from the Pss popup: it was closed, or the page triggered a PssAction for the
 * controller to handle.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.PssAction;

public interface PssPopupViewListener {

	/**
	 * The popupView got closed.
	 */
	void onPopupClose();

	/**
	 * A pss action got triggered.
	 * @param action
	 */
	void onPssAction(final PssAction action);
}
