package be.seldetor.emr.common.healthcheck;

/**
 * Record for giving details on health.
 */
public record HealthDetails(String healthIndicator, HealthStatus status) {}
