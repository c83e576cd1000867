/*
 * Outgoing request carrying actor ids and two flags, ignore-invalid and map-unreachable; unlike
 * the input models, it declares no Jackson deserialization target.
 */
package be.seldetor.commons.core.healthpages.contact;

import be.seldetor.commons.core.domain.identifier.HealthcareActorId;
import be.seldetor.commons.core.immutables.OutputRestClientModel;

import java.util.List;

@org.immutables.value.Value.Immutable
@OutputRestClientModel
public interface AddresseesRequest {

    public abstract List<HealthcareActorId> getActorIds();

    public abstract boolean getIgnoreInvalid();

    public abstract boolean getMapUnreachable();
}
