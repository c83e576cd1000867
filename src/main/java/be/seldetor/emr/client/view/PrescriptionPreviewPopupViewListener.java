/*
 * Callback a prescription preview popup uses to report that the user cancelled it.
 */
package be.seldetor.emr.client.view;

public interface PrescriptionPreviewPopupViewListener {
	void onPreviewCancel();
}
