/*
 * Single callback raised when the subscriber edit button is clicked.
 */
package be.seldetor.emr.client.view.javafx.barometer;

/**
 * Listener of an event from the view.
 *
 * @see BarometerStatisticsGeneralView
 */
public interface BarometerStatisticsGeneralViewListener {

    void onClickEditButtonSubscriber();
}
