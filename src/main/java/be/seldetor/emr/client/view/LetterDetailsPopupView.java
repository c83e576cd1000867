/*
 * View contract for the letter details popup. A presenter pushes the patient, then the letter
 * together with its lab result, lab result entries and letter content, and enables or disables the
 * previous and next arrows. User actions go back through LetterDetailsPopupViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterContent;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;

public interface LetterDetailsPopupView extends View, HasListeners<LetterDetailsPopupViewListener> {

    void setPatient(FXPatient patient);

    void setModel(FXLetter letter, FXLabResult labResult, List<FXLabResultEntry> labResultEntries, FXLetterContent letterContent);

    /**
     * The two flags are set independently, so at the first letter a caller can pass false, true to
     * leave only the next arrow active.
     */
    void enableNavigationArrows(boolean previousEnabled, boolean nextEnabled);
}
