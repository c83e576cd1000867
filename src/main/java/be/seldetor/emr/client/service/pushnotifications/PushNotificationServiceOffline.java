/*
 * Offline-mode implementation of the toast contract: every operation throws
 * UnsupportedOperationException, so callers must check the mode or catch the exception rather than
 * expect an empty list or a silent no-op.
 */
package be.seldetor.emr.client.service.pushnotifications;

import be.seldetor.emr.common.dto.pushnotification.Toast;

import java.util.List;

public class PushNotificationServiceOffline implements PushNotificationService {

    @Override
    public List<Toast> retrieveToasts() {
        throw new UnsupportedOperationException("Toasts are not supported offline");
    }

    @Override
    public void markAsProcessed(final List<String> ids) {
        throw new UnsupportedOperationException("Toasts are not supported offline");
    }

    @Override
    public void createToasts(final List<Toast> toasts) {
        throw new UnsupportedOperationException("Toasts are not supported offline");
    }

}
