/*
 * Contract for a view that shows the general barometer subscriber information held in a
 * BarometerSubscriberDto. It notifies registered BarometerStatisticsGeneralViewListener instances
 * when the user clicks its edit button.
 */
package be.seldetor.emr.client.view.javafx.barometer;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.barometer.BarometerSubscriberDto;

/**
 * @see BarometerStatisticsGeneralViewListener
 * @see BarometerSubscriberDto
 */
public interface BarometerStatisticsGeneralView extends HasListeners<BarometerStatisticsGeneralViewListener> {

    @Override
    void addListener(BarometerStatisticsGeneralViewListener listener);

    @Override
    void removeListener(BarometerStatisticsGeneralViewListener listener);

    void setModel(BarometerSubscriberDto barometerSubscriberDto);
}
