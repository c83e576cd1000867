/*
 * Adds an optional API version whose Immutables default applies when none is set.
 */
package be.quaromex.services.medicalrecord.api;

import java.util.Optional;

import org.immutables.value.Value;

public interface WithApiVersion {

    @Value.Default
    default Optional<String> getApiVersion() {
        return Optional.of("0.0.1");
    }
}
