/*
 * Runs one predefined audit statistics query, chosen by AuditQueryType, and returns its
 * AuditStatisticsResponse.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.dto.statistics.AuditQueryType;
import be.seldetor.emr.common.dto.statistics.AuditStatisticsResponse;

public interface StatisticsAuditExecutionService {
    AuditStatisticsResponse executeQuery(AuditQueryType name);
}
