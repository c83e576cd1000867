/*
 * Declares the patient planning overview: the presenter sets the patient, the planned items and
 * their reminders, then reads back the selected record. It also acts as a PatientRecordSubView and
 * reports user actions to PlanningOverviewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.StatusLifecycleType;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXReminderOnPlannedItem;

import java.util.List;

public interface PlanningOverview extends View, HasListeners<PlanningOverviewListener>, PatientRecordSubView {

    void setPatient(FXPatient patient);

    void setModel(List<FXPlannedItem> plannedItems);

    void setReminders(List<FXReminderOnPlannedItem> reminders);

    void addReminder(FXReminderOnPlannedItem reminder);

    FXPlannedItem getSelectedRecord();

    void delete();

    void setRecordLanguage(Language language);

    void setStatusFilter(StatusLifecycleType statusType);

    /**
     * Pairs with setSelectionState, so a caller can read the current selection state and later
     * hand it back.
     */
    SelectionState getSelectionState();

    void setSelectionState(SelectionState selectionState);

}
