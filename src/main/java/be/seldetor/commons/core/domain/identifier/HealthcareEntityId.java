/*
 * Holds a healthcare entity identifier tagged with the HEALTHCARE_ENTITY_ID type; its constructor
 * does no validation.
 */
package be.seldetor.commons.core.domain.identifier;

/**
 * An identifier for a healthcare entity.
 */
public final class HealthcareEntityId extends AbstractIdentifier<HealthcareEntityId> {

    // Only package protected constructor.
    HealthcareEntityId(final String value) {
        super(Identifier.Type.HEALTHCARE_ENTITY_ID, value);
    }

}
