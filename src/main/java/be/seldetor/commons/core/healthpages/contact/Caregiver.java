/*
 * Caregiver part of a contact, read from JSON into InputCaregiver, identified by actor and profile
 * ids with an optional entity id.
 */
package be.seldetor.commons.core.healthpages.contact;

import be.seldetor.commons.core.domain.identifier.HealthcareActorId;
import be.seldetor.commons.core.domain.identifier.HealthcareEntityId;
import be.seldetor.commons.core.domain.identifier.HealthcareProfileId;
import be.seldetor.commons.core.immutables.InputRestClientModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Optional;

/**
 * Any incoming type property is dropped, so it is neither bound to an attribute nor treated as an
 * unknown field.
 */
@JsonIgnoreProperties(
        value = {
                "type"
        }
)
@org.immutables.value.Value.Immutable
@InputRestClientModel
@JsonDeserialize(
        as = InputCaregiver.class
)
public
interface Caregiver {

    public abstract HealthcareActorId getId();

    public abstract HealthcareProfileId getProfileId();

    public abstract Optional<HealthcareEntityId> getEntityId();

    public abstract String getFirstName();

    public abstract String getLastName();

    public abstract String getLabel();

    // The JSON field for this attribute is named role, not profession.
    @JsonProperty("role")
    public abstract Profession getProfession();
}
