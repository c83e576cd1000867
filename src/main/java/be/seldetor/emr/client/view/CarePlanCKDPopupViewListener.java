/*
 * Save and cancel callbacks from the CKD care plan popup.
 */
package be.seldetor.emr.client.view;

public interface CarePlanCKDPopupViewListener {
    void onCancel();

    void onSave();
}
