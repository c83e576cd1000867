/*
 * Callbacks for library document creation: created, cancelled, or a language selected.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.enums.Language;

public interface CreateLibraryDocumentControllerListener {
	void onLibraryDocumentCreated();

	void onLibraryDocumentCancel();

	void onLanguageSelected(Language language);
}
