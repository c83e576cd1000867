/*
 * Receives edit, delete and history requests from the details view, each for one
 * FXParametersDetailData record rather than a list.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXParametersDetailData;

public interface ParametersOverviewDetailsListener {

    void onParametersEdit(FXParametersDetailData record);

    void onParametersDelete(FXParametersDetailData record);

    void onParametersHistory(FXParametersDetailData record);

}
