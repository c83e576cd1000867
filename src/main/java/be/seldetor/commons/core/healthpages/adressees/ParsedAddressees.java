/*
 * Result of parsing addressees, deserialized by Jackson as InputParsedAddressees: a sender that
 * may be absent, plus a list of healthcare actor ids for the addressees.
 */
package be.seldetor.commons.core.healthpages.adressees;

import be.seldetor.commons.core.domain.identifier.HealthcareActorId;
import be.seldetor.commons.core.immutables.InputRestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;
import java.util.Optional;

@org.immutables.value.Value.Immutable
@InputRestClientModel
@JsonDeserialize(as = InputParsedAddressees.class)
public
interface ParsedAddressees {

    public abstract Optional<HealthcareActorId> getSender();

    public abstract List<HealthcareActorId> getAddressees();
}
