/*
 * Controller contract for the statistics screen: a Controller that also accepts
 * BarometerStatisticsControllerListener listeners.
 */
package be.seldetor.emr.client.controller.barometer;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.controller.Controller;

public interface BarometerStatisticsController
    extends
        Controller,
        HasListeners<BarometerStatisticsControllerListener> {
}
