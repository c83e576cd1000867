/*
 * Receives the lab results overview events: selection, status filter clicks, details, editing,
 * paging, deletion, printing, PDF, export, history, conclusion changes and opening attachments.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.medical.LabResultStatusType;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXResultValue;

public interface LabResultsOverviewListener extends ResultCodeSearchListener {
    void onLabResultSelected(FXLabResult lab);

    /**
     * forceUpdate asks for a reload even when the clicked status is already active.
     */
    void onLabResultStatusTypeClicked(LabResultStatusType statusType, boolean forceUpdate);

    void onLabResultDetailsClicked();

    void onLabResultEdit(FXLabResult result);

    void onRequestMoreData();

    void onDelete();

    void onLabResultPrint();

    void onLabResultPrintPDF();

    void onHelenaExportRequest();

    /**
     * History can be asked for from a result value object or from a plain string. An
     * implementation must handle both overloads.
     */
    void onLabResultHistoryPressed(FXResultValue resultValue);

    void onLabResultHistoryPressed(String resultValue);

    void onLabResultConclusionChanged(FXLabResult labResult, String newValue);

    /**
     * The attachment arrives as a file name plus its raw bytes, with no stream or path.
     */
    void onOpenAttachment(String fileName, byte[] bytes);
}
