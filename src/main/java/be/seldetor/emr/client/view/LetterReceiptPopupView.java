/*
 * View contract for a letter receipt popup. It is fed one letter and the record language, and its
 * cancel and save events go to LetterReceiptPopupViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXLetter;

public interface LetterReceiptPopupView extends View, HasListeners<LetterReceiptPopupViewListener> {

    void setModel(FXLetter letter);

    void setRecordLanguage(Language recordLanguage);
}
