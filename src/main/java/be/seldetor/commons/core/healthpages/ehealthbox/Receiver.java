/*
 * Base of the receiver kinds inside an ehealth box destination. Jackson picks the concrete kind
 * from the type property, and accept lets callers branch on the kind through a visitor.
 */
package be.seldetor.commons.core.healthpages.ehealthbox;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.Optional;

/**
 * Details of the receiver
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type", include = JsonTypeInfo.As.EXISTING_PROPERTY)
@JsonSubTypes({
        // With EXISTING_PROPERTY, Jackson writes no separate type field, so each name here must
        // equal the value that subtype's getType returns.
        @JsonSubTypes.Type(value = CaregiverReceiver.class, name = "CAREGIVER"),
        @JsonSubTypes.Type(value = CampusReceiver.class, name = "CAMPUS"),
        @JsonSubTypes.Type(value = DepartmentReceiver.class, name = "DEPARTMENT"),
        @JsonSubTypes.Type(value = OrganizationReceiver.class, name = "ORGANIZATION")
})
public interface Receiver {
    /**
     * Type of receiver
     */
    String getType();

    /**
     * Calls visit method on the visitor
     *
     * @param v           visitor to call
     * @param destination parent class
     */
    <T> Optional<T> accept(final EhBoxDestinationReceiverVisitor<T> v, EhealthBoxDestination destination);
}
