/*
 * Callbacks a details pane uses to report user actions on a lab result: a pressed hyperlink, given
 * either as a raw URL or as a result value, a changed conclusion, and requests to print, export to
 * PDF or run the Helena export.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXResultValue;

/**
 * An action listener of {@link LabResultDetailsPane}.
 */
public interface LabResultDetailsPaneListener {

    /**
     * Event made when a hyper link is pressed.
     *
     * @param url
     *     the URL which was pressed.
     */
    void onHyperlinkPressed(String url);

    /**
     * Event made when a hyper link is pressed.
     *
     * @param resultValue
     *     the {@link FXResultValue} which was pressed
     */
    void onHyperlinkPressed(FXResultValue resultValue);

    /**
     * Occurs when the conclusion of the {@link FXLabResult} has changed.
     *
     * @param result
     *     the result of which the conclusion has changed
     */
    void onConclusionChanged(FXLabResult result, String conclusion);

    /**
     * These three requests pass no result, so the listener must already know which one is shown.
     */
    void onLabResultPrint();

    void onLabResultPDF();

    void onLabResultHelenaExportRequest();
}
