/*
 * Popup callbacks for cancelling and for showing a document given as a File.
 */
package be.seldetor.emr.client.view;

import java.io.File;

public interface SumehrVisualizePopupViewListener {

	void onCancel();

	void onShowDocument(File sumehrTempPath);
}
