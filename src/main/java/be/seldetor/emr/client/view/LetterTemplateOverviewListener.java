/*
 * Callbacks from the letter template list. Copy, edit and delete act on the template passed in.
 * The other callbacks report a chosen language, a search query or a newly selected template.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXLetterTemplate;

public interface LetterTemplateOverviewListener {

    void onLetterTemplateCopy(FXLetterTemplate recordData);

    void onLetterTemplateEdit(FXLetterTemplate recordData);

    void onLetterTemplateDelete(FXLetterTemplate recordData);

    void onLanguageSelected(Language language);

    void onDocumentSearch(String query);

    void onLetterTemplateSelected(FXLetterTemplate selectedRecord);
}
