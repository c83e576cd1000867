/*
 * Receives the details popup's close, print, PDF, export, navigation and conclusion edit events.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXLabResult;

public interface LabResultDetailsPopupViewListener {
    void onClose();

    void onPrint();

    void onGeneratePDF();

    void onHelenaExportRequest();

    /**
     * Navigate to next lab result.
     */
    void onNavigateNext();

    /**
     * Navigate to previous lab result.
     */
    void onNavigatePrevious();

    /**
     * Passes both the result and the new conclusion text, so the presenter knows which record to
     * update.
     */
    void onConclusionChanged(FXLabResult labResult, String newValue);
}
