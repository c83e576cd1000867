/*
 * Contract for the subscriber popup view. Callers push in the subscriber model and the zip-city
 * and circle choice lists, and read the edited model back with getModel. User actions reach the
 * caller through registered BarometerSubscriberPopupViewListener instances.
 */
package be.seldetor.emr.client.view.javafx.barometer.popup;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.view.View;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.dto.javafx.barometer.BarometerSubscriberDto;

import java.util.List;

public interface BarometerSubscriberPopupView
        extends View, HasListeners<BarometerSubscriberPopupViewListener> {

    BarometerSubscriberDto getModel();

    void setModel(BarometerSubscriberDto subscriberDto);

    void setZipCities(List<ZipCity> zipCities);

    void setCircles(List<String> circles);
}
