/*
 * Offline statistics execution service in which every operation throws
 * UnsupportedOfflineException: running a query, exporting a request as an input stream and reading
 * the population. No caller gets a result offline, and the class keeps no state of its own.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.service.StatisticsExecutionService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.common.dto.response.PopulationResponseDTO;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;
import be.seldetor.emr.dto.javafx.FXStatisticsQuery;
import be.seldetor.emr.dto.javafx.FXStatisticsRequest;
import be.seldetor.emr.dto.javafx.FXStatisticsResponseWrapper;

import java.io.InputStream;

public class StatisticsExecutionServiceOffline extends ServiceBase implements StatisticsExecutionService {

    @Override
    public FXStatisticsResponseWrapper executeQuery(final FXStatisticsQuery query) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public InputStream export(final FXStatisticsRequest statisticsRequest) {
        throw new UnsupportedOfflineException();
    }

    @Override
    public PopulationResponseDTO getPopulation() {
        throw new UnsupportedOfflineException();
    }
}
