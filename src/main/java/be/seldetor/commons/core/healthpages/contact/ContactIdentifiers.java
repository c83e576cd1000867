/*
 * Identifier bundle for one contact, read from JSON into InputContactIdentifiers. The healthcare
 * actor and profile ids are plain required attributes. The entity id and CorilusPersonId may be
 * absent and are therefore exposed as Optional.
 */
package be.seldetor.commons.core.healthpages.contact;

import be.seldetor.commons.core.domain.identifier.CorilusPersonId;
import be.seldetor.commons.core.domain.identifier.HealthcareActorId;
import be.seldetor.commons.core.domain.identifier.HealthcareEntityId;
import be.seldetor.commons.core.domain.identifier.HealthcareProfileId;
import be.seldetor.commons.core.immutables.InputRestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Optional;

@InputRestClientModel
@JsonDeserialize(as = InputContactIdentifiers.class)
public
interface ContactIdentifiers {

    public abstract HealthcareActorId getHealthcareActorId();

    public abstract HealthcareProfileId getHealthcareProfileId();

    public abstract Optional<HealthcareEntityId> getHealthcareEntityId();

    public abstract Optional<CorilusPersonId> getCorilusPersonId();
}
