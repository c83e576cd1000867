/*
 * Popup callbacks for closing, stepping to the next or previous pregnancy, deleting, and making a
 * PDF or printing.
 */
package be.seldetor.emr.client.view;

public interface PregnancyDetailsPopupViewListener {

    void onClose();

    void onNavigateNext();

    void onNavigatePrevious();

    void onDelete();

    void onPdfPregnancy();

    void onPrintPregnancy();

}
