/*
 * Declares the statistics export popup controller, whose model is an FXStatisticsRequest.
 * statisticsExportCancel receives a Dialogs.DialogResult, and listeners attach through
 * HasListeners.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.dto.javafx.FXStatisticsRequest;

public interface StatisticsExportPopupController extends Controller, HasListeners<StatisticsExportPopupControllerListener> {

    void setModel(FXStatisticsRequest fxStatisticsRequest);

    void statisticsExportCancel(Dialogs.DialogResult dialogResult);
}
