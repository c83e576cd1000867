/*
 * Marks one notification type as done for a given patient and returns nothing.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.enums.NotificationType;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface NotificationStatusService {

    void markNotificationDone(final FXPatient patient, final NotificationType type);

}
