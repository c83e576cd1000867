/*
 * Callbacks from the follow-up popup; onSave hands back the child infos as a list, while
 * onWeekExtra targets one child and onChildExtra none. It also opens the father's record or
 * recently accessed patient records and inherits quick search.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponseEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPregnancyChildInfo;

import java.util.List;

public interface PregnancyFollowUpPopupViewListener extends QuickSearchListener {

    void onCancel();

    void onSave(List<FXPregnancyChildInfo> childInfos);

    void onShowLastAccessedPatientRecords();

    void onWeekExtra(FXPregnancyChildInfo childInfo);

    void onChildExtra();

    void onOpenFatherPatientRecord(FXPatient fatherPatient);

    void onMonitoringEntryClicked(FXMedicationMonitoringResponseEntry entry);
}
