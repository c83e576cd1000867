/*
 * Declares the popup that shows one lab result's details. It holds the patient, the result with
 * its entries and letter content, and the record language. Previous and next arrows step through
 * results and can be disabled or hidden. The printing state can be shown while output is produced.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXLetterContent;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;

public interface LabResultDetailsPopupView extends View, HasListeners<LabResultDetailsPopupViewListener> {
    void setPatient(FXPatient patient);

    /**
     * The result, its entries and its letter content arrive in one call, so the three stay
     * consistent on screen.
     */
    void setModel(FXLabResult labResult, List<FXLabResultEntry> entries, FXLetterContent letterContent);

    void setPrintingInProgress(boolean inProgress);

    /**
     * Passing true disables the previous arrow, for example at the first result.
     * disableNextNavigation does the same at the last one.
     */
    void disablePreviousNavigation(boolean disablePreviousButton);

    void disableNextNavigation(boolean disableNextButton);

    void setNavigationArrowsVisible(boolean visible);

    void setRecordLanguage(Language language);
}
