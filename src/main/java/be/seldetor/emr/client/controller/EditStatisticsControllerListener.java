/*
 * Names the statistics listener type; it adds nothing to AbstractStatisticsControllerListener.
 */
package be.seldetor.emr.client.controller;

public interface EditStatisticsControllerListener extends AbstractStatisticsControllerListener {
}
