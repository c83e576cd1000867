/*
 * Callbacks from the letter editor: created with its FXLetter, cancelled, or consents deleted.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXLetter;

public interface CreateLetterControllerListener {

	void onLetterCreated(FXLetter fxLetter);

	void onCancel();

	void onConsentsDeleted();

}
