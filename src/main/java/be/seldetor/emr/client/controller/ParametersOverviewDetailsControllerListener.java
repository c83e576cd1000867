/*
 * Edit and delete requests from the details view, each carrying the FXParametersDetailData
 * concerned.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXParametersDetailData;

public interface ParametersOverviewDetailsControllerListener {

    void onParametersEdit(FXParametersDetailData fxParametersDetailData);

    void onParametersDelete(FXParametersDetailData fxParametersDetailData);

}
