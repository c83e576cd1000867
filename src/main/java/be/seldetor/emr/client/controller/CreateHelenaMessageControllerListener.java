/*
 * Callbacks for a Helena message: either cancelled, or succeeded with its FXLetter.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXLetter;

public interface CreateHelenaMessageControllerListener {

	void onCancel();

	void onSuccessHelenaMessage(final FXLetter fxLetter);

}
