/*
 * One entry of the workspace existence answer: a healthcare actor id and whether a workspace
 * exists for it.
 */
package be.seldetor.commons.core.account;

import be.seldetor.commons.core.domain.identifier.HealthcareActorId;
import be.seldetor.commons.core.immutables.RestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@Value.Immutable
@RestClientModel
@JsonDeserialize(as = ImmutableWorkspaceDiscoveryDTO.class)
public interface WorkspaceDiscoveryDTO {

    HealthcareActorId getActorId();

    boolean getExists();
}
