/*
 * Describes an organization as the receiver of an ehealth box message, with a name and an
 * identifying ehealth quality. Jackson reads it as InputOrganizationReceiver, whose builder falls
 * back to the default getType when no type was set.
 */
package be.seldetor.commons.core.healthpages.ehealthbox;

import be.seldetor.commons.core.domain.ehealth.IdentifyingEhealthQuality;
import be.seldetor.commons.core.immutables.InputRestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Optional;

import org.immutables.value.Value;

/**
 * Representation of an organization as ehealth box message receiver
 */
@InputRestClientModel
@JsonDeserialize(as = InputOrganizationReceiver.class)
public interface OrganizationReceiver extends Receiver {
    /**
     * The name of the receiver
     */
    String getName();

    /**
     * The identifying ehealth quality of the receiver
     */
    IdentifyingEhealthQuality getIdentifyingEhealthQuality();

    /**
     * Type of receiver
     */
    @Override
    @Value.Default
    default String getType() {
        // This default matches the ORGANIZATION subtype name registered on Receiver, so the type
        // property is written and read back consistently.
        return "ORGANIZATION";
    }

    /**
     * Calls visit method on the visitor
     *
     * @param v visitor to call
     * @param destination parent class
     */
    @Override
    default <T> Optional<T> accept(final EhBoxDestinationReceiverVisitor<T> v, final EhealthBoxDestination destination) {
        // Here this is typed as OrganizationReceiver, so the call binds to the visit overload for
        // organizations.
        return v.visit(this, destination);
    }
}
