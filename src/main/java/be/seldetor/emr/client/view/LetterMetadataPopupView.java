/*
 * View contract for editing a letter's metadata. The presenter supplies the letter and the record
 * language, and cancel or save is reported through LetterMetadataPopupViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXLetter;

public interface LetterMetadataPopupView extends View, HasListeners<LetterMetadataPopupViewListener> {

    void setModel(FXLetter letter);

    void setRecordLanguage(Language recordLanguage);
}
