/*
 * Declares the journal log query form, filled with the authors to pick from and set to the record
 * language.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXUser;

import java.util.List;

public interface JournalLogQueryView extends View, HasListeners<JournalLogQueryViewListener> {
    void setAuthors(List<FXUser> authors);

    void setRecordLanguage(Language recordLanguage);
}
