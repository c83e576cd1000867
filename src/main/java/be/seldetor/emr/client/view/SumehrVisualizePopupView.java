/*
 * Declares a popup that shows a document of a given DocumentType from a File and a temporary path,
 * or shows an error text. It has loading, clearing and record language setters and listener
 * registration.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.DocumentType;
import be.seldetor.emr.common.enums.Language;

import java.io.File;

public interface SumehrVisualizePopupView extends View, HasListeners<SumehrVisualizePopupViewListener> {

	void visualize(DocumentType type, File file, String sumehrTempPath);

	void setError(String string);

	void clearContent();

	void showLoadingMask();

	void setRecordLanguage(Language language);
}
