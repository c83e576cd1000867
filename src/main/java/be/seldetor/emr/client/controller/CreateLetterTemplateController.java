/*
 * Controller contract for creating a letter template: callers set an FXLetterTemplate model and a
 * language, then save, and results go to CreateLetterTemplateControllerListener instances.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXLetterTemplate;

public interface CreateLetterTemplateController extends Controller, HasForm, HasListeners<CreateLetterTemplateControllerListener> {

	void setModel(FXLetterTemplate fxLetterTemplate);

	void save();

	@Override
	void refresh();

	void setLanguage(Language language);

}
