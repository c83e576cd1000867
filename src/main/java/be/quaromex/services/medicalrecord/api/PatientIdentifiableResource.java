/*
 * Lets a resource expose an optional identifier of its patient.
 */
package be.quaromex.services.medicalrecord.api;

import java.util.Optional;
import java.util.UUID;

public interface PatientIdentifiableResource {
    Optional<UUID> getPatientResourceId();
}
