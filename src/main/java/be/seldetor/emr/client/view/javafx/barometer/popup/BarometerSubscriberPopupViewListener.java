/*
 * Callbacks the subscriber popup view fires on cancel, on submit with the edited model, and on a
 * click of the GDPR consent link.
 */
package be.seldetor.emr.client.view.javafx.barometer.popup;

import be.seldetor.emr.dto.javafx.barometer.BarometerSubscriberDto;

public interface BarometerSubscriberPopupViewListener {

    void onCancel();

    void onSubmit(BarometerSubscriberDto model);

    void onGDPRConsentLinkClick();
}
