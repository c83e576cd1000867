/*
 * Callbacks from the current pregnancy screen: cancel, save, end the pregnancy, edit or delete a
 * follow-up entry, open the father's patient record and click a monitoring entry, plus the
 * inherited quick search callbacks.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponseEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPregnancyFollowUpEntry;

public interface PregnancyCurrentViewListener extends QuickSearchListener {

    void onCancel();

    void onSave();

    void onEnd();

    void onFollowUpEntryEdit(FXPregnancyFollowUpEntry followUpEntry);

    void onFollowUpEntryDelete(FXPregnancyFollowUpEntry followUpEntry);

    void onOpenFatherPatientRecord(FXPatient fatherPatient);

    void onMonitoringEntryClicked(FXMedicationMonitoringResponseEntry entry);
}
