/*
 * List view of a patient's periods with a readable model, a current selection and a selection
 * state that can be saved. setFilter takes a PeriodType, and PeriodOverviewListener receives
 * edits, deletions and type clicks.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.PeriodType;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPeriod;

import java.util.List;

public interface PeriodOverview extends View, HasListeners<PeriodOverviewListener>, PatientRecordSubView {

    void setPatient(final FXPatient patient);

    void showLoadingMask();

    /**
     * Unlike ParametersOverview, this overview also exposes its model through getModel.
     */
    List<FXPeriod> getModel();

    void setModel(List<FXPeriod> selection);

    FXPeriod getSelectedRecord();

    void delete();

    void setRecordLanguage(Language recordLanguage);

    void setFilter(PeriodType patientType);

    SelectionState getSelectionState();

    void setSelectionState(SelectionState selectionState);
}
