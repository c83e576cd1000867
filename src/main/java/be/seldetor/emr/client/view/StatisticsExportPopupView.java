/*
 * Export popup that shows the current FXStatisticsRequest and its result codes, plus a loading
 * mask and progress updates made of a description and a percentage.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.lookup.ResultCode;
import be.seldetor.emr.dto.javafx.FXStatisticsRequest;

import java.util.List;

public interface StatisticsExportPopupView extends View, HasListeners<StatisticsExportPopupViewListener> {

    void setModel(FXStatisticsRequest currentStatisticsRequest);

    void setResultCodes(List<ResultCode> resultCodes);

    void showLoadingMask();

    void setProgress(String description, double percent);

}
