/*
 * User actions from an agreement view: saving or cancelling, managing requested and received
 * letters, parameter groups, the Tinetti letter and popup, physio approach choice, date edits,
 * scanning and extension.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;

import java.io.File;

public interface AbstractAgreementViewListener {

    void onSaveAgreement();

    void onCancelAgreement();

    void onRequestLetterCreate();

    void onRequestLetterEdit(FXLetter fxLetter);

    void onRequestLetterRemove(FXLetter fxLetter);

    /**
     * Received letters arrive as a File, while the other letter actions pass an existing FXLetter.
     */
    void onReceivedLetterAdd(File file);

    void onReceivedLetterRemove(FXLetter fxLetter);

    void onShowLetter(FXLetter fxLetter);

    void onParameterGroupCreate();

    void onParameterGroupDelete();

    void onTinettiLetterRemove();

    void onTinettiPopup();

    void onPhysioApproachSelected(FXPhysioApproach fxPhysioApproach);

    void onStartDateChanged();

    void onEndDateChanged();

    void onOpenScanner();

    void onExtendAgreement();

}
