/*
 * Groups destinations with the actor and profile ids reported as unknown, unsupported or
 * unreachable, with each reason kept as its own set.
 */
package be.seldetor.commons.core.healthpages.ehealthbox;

import be.seldetor.commons.core.domain.identifier.HealthcareActorId;
import be.seldetor.commons.core.domain.identifier.HealthcareProfileId;
import be.seldetor.commons.core.immutables.InputRestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Set;

@InputRestClientModel
@JsonDeserialize(as = InputEhealthBoxDestinations.class)
public interface EhealthBoxDestinations {
	Set<EhealthBoxDestination> getDestinations();

	/**
	 * Each failure reason has one set for actor ids and a separate one for profile ids.
	 */
	Set<HealthcareActorId> getUnknownHealthcareActorIds();

	Set<HealthcareActorId> getUnsupportedHealthcareActorIds();

	Set<HealthcareActorId> getUnreachableHealthcareActorIds();

	Set<HealthcareProfileId> getUnknownHealthcareProfileIds();

	Set<HealthcareProfileId> getUnsupportedHealthcareProfileIds();

	Set<HealthcareProfileId> getUnreachableHealthcareProfileIds();
}
