/*
 * Listener type for the statistics controller; it declares no callbacks.
 */
package be.seldetor.emr.client.controller.barometer;

public interface BarometerStatisticsControllerListener {

}
