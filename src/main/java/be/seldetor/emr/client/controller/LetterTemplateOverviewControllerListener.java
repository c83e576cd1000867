/*
 * Callbacks from the letter template overview: edit or copy of the selected template. setLanguage
 * has the same signature as the overview controller's own setLanguage.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXLetterTemplate;

public interface LetterTemplateOverviewControllerListener {

    void onLetterTemplateEdit(final FXLetterTemplate selectedTemplate);

    void onLetterTemplateCopy(final FXLetterTemplate selectedTemplate);

    void setLanguage(final Language language);
}
