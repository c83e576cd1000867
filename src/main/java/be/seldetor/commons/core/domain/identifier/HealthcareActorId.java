/*
 * Holds a healthcare actor id: either a 128-character hex string checked by HealthcareActorIdType
 * or a SHA-512 digest it computed.
 */
package be.seldetor.commons.core.domain.identifier;

/**
 * An identifier of any kind of healthcare actor.
 * <p>
 * Identifiers built from string content are SHA-512 hashes.
 */
public final class HealthcareActorId extends AbstractIdentifier<HealthcareActorId> {

    // Only package protected constructor.
    HealthcareActorId(final String value) {
        super(Identifier.Type.HEALTHCARE_ACTOR_ID, value);
    }

}
