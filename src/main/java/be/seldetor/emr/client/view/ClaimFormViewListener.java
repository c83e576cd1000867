/*
 * Claim form actions: send, open an attachment popup by id, open the prescription popup, and show
 * a letter.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXLetter;

import java.util.UUID;

public interface ClaimFormViewListener {

    void onSend();

    void onOpenAttachmentPopUp(UUID id);

    void onOpenPrescriptionPopup();

    void onShowLetter(final FXLetter fxLetter);
}
