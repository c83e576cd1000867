/*
 * Callbacks the letter details popup fires for close, print, PDF generation, stepping to the next
 * or previous letter and lab result updates, on top of the LetterContentDetailsPaneListener
 * callbacks.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXLabResult;

public interface LetterDetailsPopupViewListener extends LetterContentDetailsPaneListener {

    void onClose();

    void onPrint();

    void onGeneratePDF();

    void onNavigateNext();

    void onNavigatePrevious();

    void onUpdateLabResult(FXLabResult labResult);
}
