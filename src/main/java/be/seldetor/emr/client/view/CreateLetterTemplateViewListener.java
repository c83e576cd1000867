/*
 * Callback contract for creating a letter template: cancel, save, preview, choosing a Language,
 * toggling fullscreen, and clicking a LetterTemplateItem.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.java.LetterTemplateItem;

public interface CreateLetterTemplateViewListener {
    void onCancel();

    void onLetterTemplateSave();

    void onLetterTemplatePreview();

    void onLanguageSelected(Language language);

    void onFullscreenTriggered(boolean fullscreen);

    void onTemplateClicked(LetterTemplateItem item);
}
