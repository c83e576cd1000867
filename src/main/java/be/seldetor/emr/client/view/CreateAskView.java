/*
 * Form contract for building an FXChapterIVAskRequest: the presenter supplies the model, language
 * and selected ask type, moves focus to the type combo box, and shows or hides a mutuality-changed
 * warning.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.chapterIV.ChapterIVAskRequestType;
import be.seldetor.emr.dto.javafx.FXChapterIVAskRequest;

public interface CreateAskView extends View, HasListeners<CreateAskViewListener> {

    void setModel(final FXChapterIVAskRequest model);

    void setFocusOnAskTypeCombobox();

    void setRecordLanguage(final Language recordLanguage);

    void setSelectedAskType(ChapterIVAskRequestType selectedAskType);

    void setMutualityChangedWarning(final boolean setVisible);
}
