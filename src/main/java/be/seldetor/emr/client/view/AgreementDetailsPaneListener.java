/*
 * Events from an agreement details pane, covering sent and received letters, parameter groups, the
 * Tinetti letter and popup, physio approach choice, date edits, scanning and extension.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;

import java.io.File;

public interface AgreementDetailsPaneListener {

    void onRequestLetterCreate();

    void onRequestLetterEdit(FXLetter letter);

    void onRequestLetterRemove(FXLetter letter);

    /**
     * Received letters arrive as a File, while removal and display identify them by FXLetter.
     */
    void onReceivedLetterAdd(File file);

    void onReceivedLetterRemove(FXLetter letter);

    void onShowLetter(FXLetter letter);

    void onParameterGroupCreate();

    void onParameterGroupDelete();

    void onTinettiLetterRemove();

    void onTinettiPopup();

    void onPhysioApproachSelected(FXPhysioApproach physioApproach);

    void onStartDateChanged();

    void onEndDateChanged();

    void onOpenScanner();

    void onExtendAgreement();
}
