/*
 * Controller contract for creating a custom library document: callers set its model and language,
 * and results reach CreateLibraryDocumentControllerListener instances.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXCustomLibraryDocument;

public interface CreateLibraryDocumentController extends Controller, HasForm, HasListeners<CreateLibraryDocumentControllerListener> {
	void setModel(FXCustomLibraryDocument fxCustomLibraryDocument);

	void setLanguage(Language language);
}
