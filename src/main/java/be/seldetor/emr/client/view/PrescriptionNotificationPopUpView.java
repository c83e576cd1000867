/*
 * Popup that shows one prescription notification in a given language; the listener chooses between
 * cancelling and sending it.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXPrescriptionNotification;

public interface PrescriptionNotificationPopUpView extends View, HasListeners<PrescriptionNotificationPopUpViewListener> {

    void setModel(FXPrescriptionNotification prescriptionNotification);

    void setLanguage(Language language);

}
