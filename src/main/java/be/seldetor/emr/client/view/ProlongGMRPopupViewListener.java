/*
 * Callbacks from the prolong GMR popup: cancel or save.
 */
package be.seldetor.emr.client.view;

public interface ProlongGMRPopupViewListener {
	void onCancel();

	void onSave();
}
