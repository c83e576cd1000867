/*
 * Executes a statistics query into a response wrapper and exports a statistics request as an
 * InputStream for the caller to read. It also fetches population data as a PopulationResponseDTO.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.dto.response.PopulationResponseDTO;
import be.seldetor.emr.dto.javafx.FXStatisticsQuery;
import be.seldetor.emr.dto.javafx.FXStatisticsRequest;
import be.seldetor.emr.dto.javafx.FXStatisticsResponseWrapper;

import java.io.InputStream;

public interface StatisticsExecutionService {
    FXStatisticsResponseWrapper executeQuery(final FXStatisticsQuery fxStatisticsQuery);

    InputStream export(final FXStatisticsRequest fxStatisticsRequest);

    PopulationResponseDTO getPopulation();
}
