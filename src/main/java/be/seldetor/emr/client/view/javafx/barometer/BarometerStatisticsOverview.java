/*
 * Contract for a view that lists barometers, taking a whole list of BarometerInfoOverviewDto rows
 * through setModel. Listeners of type BarometerStatisticsOverviewListener are registered and
 * removed through the HasListeners methods.
 */
package be.seldetor.emr.client.view.javafx.barometer;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.dto.barometer.BarometerInfoOverviewDto;

import java.util.List;

/**
 * @see BarometerStatisticsOverviewListener
 * @see BarometerInfoOverviewDto
 */
public interface BarometerStatisticsOverview extends HasListeners<BarometerStatisticsOverviewListener> {

    @Override
    void addListener(BarometerStatisticsOverviewListener listener);

    @Override
    void removeListener(BarometerStatisticsOverviewListener listener);

    void setModel(List<BarometerInfoOverviewDto> overviewDtos);
}
