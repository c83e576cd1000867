/*
 * Binds AbstractStatisticsView to CreateStatisticsViewListener registration and adds nothing else.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;

public interface CreateStatisticsView extends AbstractStatisticsView, HasListeners<CreateStatisticsViewListener> {
}
