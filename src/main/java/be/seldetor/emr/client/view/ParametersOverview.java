/*
 * List view of recorded parameter data. Listener registration comes from HasListeners and
 * confidentiality input from PatientRecordSubView.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXParametersDetailData;

import java.util.List;

public interface ParametersOverview extends View, HasListeners<ParametersOverviewListener>, PatientRecordSubView {

    void setModel (List<FXParametersDetailData> model);

    FXParametersDetailData getSelectedRecord();

    void delete();

    void setRecordLanguage (Language recordLanguage);

    /**
     * Pairs with setSelectionState so a caller can read the current selection and put it back
     * later.
     */
    SelectionState getSelectionState();

    void setSelectionState(SelectionState selectionState);

}
