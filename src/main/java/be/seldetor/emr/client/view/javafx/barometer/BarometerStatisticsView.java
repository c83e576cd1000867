package be.seldetor.emr.client.view.javafx.barometer;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.view.View;
import be.seldetor.emr.common.dto.barometer.BarometerInfoOverviewDto;
import be.seldetor.emr.dto.javafx.barometer.BarometerDetailsDto;
import be.seldetor.emr.dto.javafx.barometer.BarometerSubscriberDto;

import java.util.List;

/**
 * @see BarometerStatisticsViewListener
 */
public interface BarometerStatisticsView extends View, HasListeners<BarometerStatisticsViewListener> {

    /**
     * Add barometerOverview listeners
     */
    @Override
    void addListener(BarometerStatisticsViewListener listener);

    /**
     * Remove a barometerOverview listener
     */
    @Override
    void removeListener(BarometerStatisticsViewListener listener);

    /**
     * Sets the model
     */
    void setModel(List<BarometerInfoOverviewDto> overviews);

    /**
     * Set the details model
     */
    void setDetails(BarometerDetailsDto barometerDetailsDto);

    /**
     * Show the loading mask
     */
    void showLoadingMask();

    /**
     * Hide the loading mask
     */
    void hideLoadingMask();

    /**
     * Show the details loading mask
     */
    void showDetailsLoadingMask();

    /**
     * Hide the details loading mask
     */
    void hideDetailsLoadingMask();

    /**
     * Set the general barometer information model
     */
    void setGeneralInformationModel(BarometerSubscriberDto barometerSubscriberDto);
}
