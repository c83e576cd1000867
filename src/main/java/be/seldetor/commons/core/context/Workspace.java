/*
 * Declares a serializable workspace made of an id and a label. ImmutableWorkspace implements it
 * and rejects null for either value.
 */
package be.seldetor.commons.core.context;

import be.seldetor.commons.core.domain.identifier.HealthConnectWorkspaceId;
import be.seldetor.commons.core.immutables.Domain;

import java.io.Serializable;

@Domain
public interface Workspace extends Serializable {
    HealthConnectWorkspaceId getWorkspaceId();

    String getLabel();
}
