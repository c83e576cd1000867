/*
 * Offline notification status service: marking a patient's notification as done does nothing,
 * throws nothing and records nothing.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.service.NotificationStatusService;
import be.seldetor.emr.common.enums.NotificationType;
import be.seldetor.emr.dto.javafx.FXPatient;

public class NotificationStatusServiceOffline implements NotificationStatusService {
    @Override
    public void markNotificationDone(FXPatient patient, NotificationType notificationType) {
    }
}
