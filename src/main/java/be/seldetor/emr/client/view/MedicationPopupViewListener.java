/*
 * Callbacks for the medication popup, which reports cancel and close as separate events.
 */
package be.seldetor.emr.client.view;

public interface MedicationPopupViewListener {
    void onCancel();
    void onClose();
}
