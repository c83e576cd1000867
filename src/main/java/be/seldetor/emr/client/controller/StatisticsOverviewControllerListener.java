/*
 * Callbacks from the statistics overview: copy or edit a query, report an operation not supported
 * offline, show a list of FXStatisticsResponseDTO results together with their query, and pass on
 * an EHealthCommunicationException.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.dto.javafx.FXStatisticsQuery;
import be.seldetor.emr.dto.javafx.FXStatisticsResponseDTO;

import java.util.List;

public interface StatisticsOverviewControllerListener {

    void onStatisticsCopy(FXStatisticsQuery statisticsQuery);

    void onStatisticsEdit(FXStatisticsQuery statisticsQuery);

    void unsupportedOperationInOfflineMode();

    void onStatisticsShowResults(FXStatisticsQuery statisticsQuery, List<FXStatisticsResponseDTO> statisticsResults);

    void onEHealthCommunicationException(EHealthCommunicationException exception);
}
