/*
 * Callbacks for the popup's outcome: cancel, or submit the edited subscriber together with a
 * circle string.
 */
package be.seldetor.emr.client.view.javafx.barometer.popup;

import be.seldetor.emr.dto.javafx.barometer.BarometerSubscriberDto;

public interface BarometerSubscriberPopupControllerListener {

	void onCancel();

	void onSubmit(BarometerSubscriberDto model, String circle);
}
