/*
 * Outbound request that carries healthcare actor ids and profile ids; its immutable implementation
 * rejects null elements and drops duplicates, keeping insertion order.
 */
package be.seldetor.commons.core.healthpages.ehealthbox;

import be.seldetor.commons.core.domain.identifier.HealthcareActorId;
import be.seldetor.commons.core.domain.identifier.HealthcareProfileId;
import be.seldetor.commons.core.immutables.OutputRestClientModel;

import java.util.Set;

@OutputRestClientModel
public interface EhealthboxDestinationsRequest {
	Set<HealthcareActorId> getHealthcareActorIds();

	Set<HealthcareProfileId> getHealthcareProfileIds();
}
