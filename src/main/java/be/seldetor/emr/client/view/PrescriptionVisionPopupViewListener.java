/*
 * Callbacks from the vision popup: cancel, or submit.
 */
package be.seldetor.emr.client.view;

public interface PrescriptionVisionPopupViewListener {
	void onCancel();

	void onSubmit();
}
