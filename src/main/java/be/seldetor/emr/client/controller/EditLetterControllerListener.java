/*
 * Callbacks for the letter editor: a cancellation, or the edited letter.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXLetter;

public interface EditLetterControllerListener {
    void onCancel();
    void onLetterEdited(FXLetter updatedLetter);
}
