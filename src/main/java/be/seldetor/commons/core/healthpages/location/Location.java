/*
 * Describes a location by profile id, name, attribute set and address; Jackson reads JSON for this
 * type into InputLocation, whose builder lets each of these values stay null.
 */
package be.seldetor.commons.core.healthpages.location;

import be.seldetor.commons.core.domain.identifier.HealthcareProfileId;
import be.seldetor.commons.core.healthpages.contact.Address;
import be.seldetor.commons.core.immutables.InputRestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@InputRestClientModel
@JsonDeserialize(as = InputLocation.class)
public interface Location {

    HealthcareProfileId getProfileId();

    String getName();

    /**
     * Jackson reads this nested value as InputLocationAttributeSet, through the annotation on that
     * interface.
     */
    LocationAttributeSet getAttributes();

    Address getAddress();
}
