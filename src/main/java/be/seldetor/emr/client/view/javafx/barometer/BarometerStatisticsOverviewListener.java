package be.seldetor.emr.client.view.javafx.barometer;

/**
 * Listener of an event from the view.
 *
 * @see BarometerStatisticsOverview
 */
public interface BarometerStatisticsOverviewListener {}
