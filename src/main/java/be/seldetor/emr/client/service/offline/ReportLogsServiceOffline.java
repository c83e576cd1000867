/*
 * Offline ReportLogsService: sending logs to support always throws UnsupportedOfflineException
 * before the subject, body, practice or credentials are used, so nothing is sent while offline.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.di.ContextScoped;
import be.seldetor.emr.client.service.ReportLogsService;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;

@ContextScoped
public class ReportLogsServiceOffline implements ReportLogsService {

    @Override
    public void sendLogsToSupport(final String subject, final String body, final String practice, final String username, final String password) {
        throw new UnsupportedOfflineException();
    }
}
