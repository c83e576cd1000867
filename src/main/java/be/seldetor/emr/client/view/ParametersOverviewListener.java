/*
 * Receives actions from the parameters overview. Unlike the details listener, deletion takes a
 * list of records, so several rows are removed in one call.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXParametersDetailData;

import java.util.List;

public interface ParametersOverviewListener {

    void onParametersEdit(FXParametersDetailData record);

    void onDeleteParameters(List<FXParametersDetailData> records);

    void onUpdateConfidentiality(FXParametersDetailData record);

    void onParameterGroupEntrySelected(FXParametersDetailData fxParametersDetailData);
}
