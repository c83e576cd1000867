/*
 * Callbacks for the incoming letter popup: the edited letter, or the popup closing.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXLetter;

public interface EditIncomingLetterPopUpControllerListener {
    void onEditIncomingLetterEdited(final FXLetter fxLetterFile);
    void onEditIncomingLetterPopupClosed();
}
