/*
 * Describes one eHealthBox destination: the healthcare actor and profile it belongs to, its label
 * and contact type, its eHealth actor reference, and the Receiver whose accept a visitor
 * dispatches on.
 */
package be.seldetor.commons.core.healthpages.ehealthbox;

import be.seldetor.commons.core.domain.ehealth.EhealthActorReference;
import be.seldetor.commons.core.domain.healthpages.ContactType;
import be.seldetor.commons.core.domain.identifier.HealthcareActorId;
import be.seldetor.commons.core.domain.identifier.HealthcareEntityId;
import be.seldetor.commons.core.domain.identifier.HealthcareProfileId;
import be.seldetor.commons.core.immutables.InputRestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Optional;

@InputRestClientModel
@JsonDeserialize(as = InputEhealthBoxDestination.class)
public interface EhealthBoxDestination {
	HealthcareActorId getId();

	HealthcareProfileId getProfileId();

	/**
	 * This is the only optional attribute and is empty when there is no entity id; the others are
	 * plain, required values.
	 */
	Optional<HealthcareEntityId> getEntityId();

	String getLabel();

	ContactType getType();

	EhealthActorReference getEhealthActorReference();

	Receiver getReceiver();
}
