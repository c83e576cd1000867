/*
 * Holds a 96-character tenant id and converts it to a workspace id with the same value.
 */
package be.seldetor.commons.core.domain.identifier;

/**
 * A unique and opaque identifier for a tenant of HealthConnect.
 */
public final class HealthConnectTenantId extends AbstractIdentifier<HealthConnectTenantId> {

    HealthConnectTenantId(final String value) {
        super(Identifier.Type.HEALTHCONNECT_TENANT_ID, value);
    }

    public HealthConnectWorkspaceId asHealthConnectWorkspaceId() {
        // orElseThrow throws NoSuchElementException if the value does not match the 96-character
        // pattern that the two types share.
        return Identifier.Type.HEALTHCONNECT_WORKSPACE_ID.of(this.getValue()).orElseThrow();
    }

}
