/*
 * Contract for a patient risk list shown as a patient-record subview. The presenter sets the
 * patient, the FXRisk list, the record language and the selected risk type. It can also select a
 * row or delete, and it reads back the selected record.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.RiskType;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXRisk;

import java.util.List;

public interface RiskOverview extends View, HasListeners<RiskOverviewListener>, PatientRecordSubView {

    public void setPatient(FXPatient patient);
    
    public void setModel(List<FXRisk> risks);

    public void selectTableRow(int row);

    public FXRisk getSelectedRecord();

    public void delete();

    public void setRecordLanguage(Language recordLanguage);

    public void setSelectedRiskType(RiskType type);

    /**
     * SelectionState is opaque here. This getter and the setter below let a caller capture the
     * current selection and reapply it later.
     */
    public SelectionState getSelectionState();

    public void setSelectionState(final SelectionState selectionState);
}
