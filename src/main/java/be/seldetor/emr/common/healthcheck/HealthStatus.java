/*
 * Pairs a HealthState with a message; the one-argument constructor supplies a fixed OK message
 * whatever state is passed.
 */
package be.seldetor.emr.common.healthcheck;

import be.seldetor.emr.common.enums.healthcheck.HealthState;

/**
 * Record for giving the status of the health indicator.
 */
public record HealthStatus(HealthState state, String message) {

    public HealthStatus(final HealthState state) {
        this(state, "Health status OK");
    }
}
