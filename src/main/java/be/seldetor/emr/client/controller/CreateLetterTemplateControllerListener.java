/*
 * Callbacks for letter template creation, including an offline-mode notice; setLanguage sits among
 * them, so every listener must also accept a Language.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXLetterTemplate;

public interface CreateLetterTemplateControllerListener {

	void onLetterTemplateCreated(FXLetterTemplate fxLetterTemplate);

	void onCancel();

	void onOperationPerformedInOfflineMode();

	void setLanguage(Language language);

}
