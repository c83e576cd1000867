/*
 * Save and cancel callbacks from the diabetes care plan popup.
 */
package be.seldetor.emr.client.view;

public interface CarePlanDiabetesPopupViewListener {
    void onCancel();

    void onSave();
}
