/*
 * Callbacks from the medication stop view: save, cancel, and each stop reason as it is chosen.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.medication.MedicationStopReasonType;

public interface MedicationStopViewListener {
    void onSave();
    void onCancel();
    void onStopReasonSelected(MedicationStopReasonType medicationStopReasonType);
}
