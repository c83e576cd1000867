/*
 * AuditStatisticsResponseEntry.
 */
package be.seldetor.emr.common.dto.statistics;

/**
 * An empty class with only the implicit no-argument constructor, so its instances carry no data.
 */
public class AuditStatisticsResponseEntry {
}
