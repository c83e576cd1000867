/*
 * Cancel and save actions raised by the access matrix popup.
 */
package be.seldetor.emr.client.view;

public interface AccessMatrixPopupViewListener {

	void onCancel();

	void onSave();
}
