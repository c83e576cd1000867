/*
 * Empty extension of AbstractStatisticsViewListener, used as the listener type for creating
 * statistics.
 */
package be.seldetor.emr.client.view;

public interface CreateStatisticsViewListener extends AbstractStatisticsViewListener {
}
