/*
 * Extends ExtraModuleController with listener support and one entry point, which shows Helena
 * patient invitation statistics for a given FXStatisticsQuery.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXStatisticsQuery;

/**
 * Controller for Statistical queries.
 */
public interface StatisticsController extends ExtraModuleController, HasListeners<StatisticsControllerListener> {

    void showHelenaPatientInvitationStatistics(FXStatisticsQuery fxStatisticsQuery);

}
