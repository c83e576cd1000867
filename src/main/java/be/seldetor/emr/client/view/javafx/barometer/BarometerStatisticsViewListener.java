/*
 * Callbacks from the main barometer statistics view: selecting a row, subscribing, unsubscribing,
 * editing the subscriber, and opening the GDPR disclaimer link.
 */
package be.seldetor.emr.client.view.javafx.barometer;

import be.seldetor.emr.common.dto.barometer.BarometerInfoOverviewDto;

/**
 * Listener of an event from the view.
 *
 * @see BarometerStatisticsView
 */
public interface BarometerStatisticsViewListener {

    void onSelectBarometerRecord(BarometerInfoOverviewDto patient);

    void onSubscribe(String barometerName);

    void onUnsubscribe(String barometerName);

    void onClickBarometerSubscriberEditButton();

    void onGDPRDisclaimerLinkClick();
}
