/*
 * Popup callbacks to cancel or send the prescription notification.
 */
package be.seldetor.emr.client.view;

public interface PrescriptionNotificationPopUpViewListener {

    void onCancel();

    void onSendNotification();

}
