/*
 * Contract for fetching pending toast notifications, marking them processed by id, and creating
 * new toasts.
 */
package be.seldetor.emr.client.service.pushnotifications;

import be.seldetor.emr.common.dto.pushnotification.Toast;

import java.util.List;

public interface PushNotificationService {

    List<Toast> retrieveToasts();

    void markAsProcessed(List<String> ids);


    void createToasts(List<Toast> toast);

}
