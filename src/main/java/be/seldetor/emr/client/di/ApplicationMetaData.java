/*
 * Holds the statistics metadata, which starts empty and is replaced when fetchMetaData pulls it
 * from the online statistics query service obtained through the Guice injector.
 */
package be.seldetor.emr.client.di;

import be.seldetor.emr.client.service.online.StatisticsQueryServiceOnline;
import be.seldetor.emr.common.statistics.StatisticsMetaData;

import com.google.inject.Injector;

import java.util.List;

public class ApplicationMetaData {

    /**
     * Empty lists give callers a usable value before fetchMetaData runs.
     */
    private StatisticsMetaData statisticsMetaData = new StatisticsMetaData(List.of(), List.of());

    public void fetchMetaData(final Injector injector) {
        // With a null injector the current metadata stays unchanged.
        if (injector != null) {
            this.setStatisticsMetaData(
                    injector.getInstance(StatisticsQueryServiceOnline.class).getMetadata()
            );
        }
    }

    public StatisticsMetaData getStatisticsMetaData() {
        return this.statisticsMetaData;
    }

    private void setStatisticsMetaData(final StatisticsMetaData statisticsMetaData) {
        this.statisticsMetaData = statisticsMetaData;
    }
}
