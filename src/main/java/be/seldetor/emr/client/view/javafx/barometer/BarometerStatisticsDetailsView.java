/*
 * Contract for a view that shows one barometer's details from a BarometerDetailsDto and reports
 * the user's actions to registered BarometerStatisticsDetailsViewListener instances.
 */
package be.seldetor.emr.client.view.javafx.barometer;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.barometer.BarometerDetailsDto;

public interface BarometerStatisticsDetailsView extends HasListeners<BarometerStatisticsDetailsViewListener> {

    @Override
    void addListener(BarometerStatisticsDetailsViewListener listener);

    @Override
    void removeListener(BarometerStatisticsDetailsViewListener listener);

    void setModel(BarometerDetailsDto barometerDetailsDto);
}
