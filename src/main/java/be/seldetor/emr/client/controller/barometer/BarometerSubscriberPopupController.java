/*
 * Contract for the subscriber popup: the opener supplies the subscriber model and the barometer
 * name before activation, and listeners receive the cancel or submit result.
 */
package be.seldetor.emr.client.controller.barometer;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.controller.Controller;
import be.seldetor.emr.client.view.javafx.barometer.popup.BarometerSubscriberPopupControllerListener;
import be.seldetor.emr.dto.javafx.barometer.BarometerSubscriberDto;

public interface BarometerSubscriberPopupController
    extends
        Controller,
        HasListeners<BarometerSubscriberPopupControllerListener> {
    void setModel(BarometerSubscriberDto barometerSubscriberDto);

    void setBarometerName(String barometerName);

}
