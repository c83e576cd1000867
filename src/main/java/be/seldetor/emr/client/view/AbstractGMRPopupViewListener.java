/*
 * Save and cancel actions from the GMR popup.
 */
package be.seldetor.emr.client.view;

public interface AbstractGMRPopupViewListener {

    void onSave();

    void onCancel();

}
