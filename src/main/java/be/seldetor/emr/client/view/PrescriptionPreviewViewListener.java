/*
 * Callbacks from the prescription preview: cancel, print and then close, or reload the preview in
 * another language.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.Language;

public interface PrescriptionPreviewViewListener {
	void onCancel();

	void onPrintAndClose();

	void onLoadLanguage(Language language);
}
