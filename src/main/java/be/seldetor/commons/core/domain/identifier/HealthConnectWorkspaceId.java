/*
 * Holds a 96-character workspace id and converts it to a tenant id with the same value.
 */
package be.seldetor.commons.core.domain.identifier;

/**
 * A unique and opaque identifier for a workspace.
 */
public final class HealthConnectWorkspaceId extends AbstractIdentifier<HealthConnectWorkspaceId> {

    HealthConnectWorkspaceId(final String value) {
        super(Identifier.Type.HEALTHCONNECT_WORKSPACE_ID, value);
    }

    public HealthConnectTenantId asHealthConnectTenantId() {
        // orElseThrow throws NoSuchElementException if the value fails the shared tenant pattern.
        return Identifier.Type.HEALTHCONNECT_TENANT_ID.of(this.getValue()).orElseThrow();
    }

}
