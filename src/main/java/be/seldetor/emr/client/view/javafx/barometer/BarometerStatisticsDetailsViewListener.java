/*
 * Callbacks a barometer details view raises for subscription changes and disclaimer-link clicks.
 */
package be.seldetor.emr.client.view.javafx.barometer;

public interface BarometerStatisticsDetailsViewListener {

    void onSubscribe(String barometerName);

    void onUnsubscribe(String barometerName);

    void onGDPRDisclaimerLinkClick();

}
