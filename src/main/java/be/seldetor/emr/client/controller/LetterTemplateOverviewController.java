/*
 * Letter template overview contract: a shortcut-handling Controller with
 * LetterTemplateOverviewControllerListener listeners. Callers push template updates and newly
 * created templates into it and set its Language.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.ShortcutHandler;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXLetterTemplate;

public interface LetterTemplateOverviewController extends ShortcutHandler, Controller, HasListeners<LetterTemplateOverviewControllerListener> {

    void letterTemplateUpdated(FXLetterTemplate letterTemplate);

    void letterTemplateCreated(FXLetterTemplate letterTemplate);

    void setLanguage(final Language language);
}
