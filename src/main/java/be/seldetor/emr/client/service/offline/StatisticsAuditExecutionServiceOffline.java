/*
 * Offline audit statistics are not available: executeQuery always throws
 * UnsupportedOperationException, not the UnsupportedOfflineException that the other offline
 * services use.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.service.StatisticsAuditExecutionService;
import be.seldetor.emr.common.dto.statistics.AuditQueryType;
import be.seldetor.emr.common.dto.statistics.AuditStatisticsResponse;

public class StatisticsAuditExecutionServiceOffline implements StatisticsAuditExecutionService {
    @Override
    public AuditStatisticsResponse executeQuery(AuditQueryType type) {
        throw new UnsupportedOperationException();
    }
}
