/*
 * Domain view of a workspace, built by DefaultAccounts from a WorkspaceDTO.
 */
package be.seldetor.commons.core.account;

import be.seldetor.commons.core.domain.identifier.HealthConnectWorkspaceId;
import be.seldetor.commons.core.domain.identifier.HealthcareActorId;
import be.seldetor.commons.core.domain.identifier.Identifier;
import be.seldetor.commons.core.immutables.Domain;

import java.time.LocalDateTime;
import java.util.Optional;

import org.apache.commons.lang3.Validate;
import org.immutables.value.Value;

@Domain
public interface Workspace {

    HealthConnectWorkspaceId getId();

    Optional<String> getName();

    String getLabel();

    /**
     * Optional, unlike the label, registration time and access level; when present, its type is
     * limited by check.
     */
    Optional<Identifier> getTenantId();

    Optional<HealthcareActorId> getHealthcareActorId();

    LocalDateTime getRegisteredOn();

    Optional<ContactInformation> getContactInformation();

    Optional<Address> getAddress();

    Optional<BillingInformation> getBillingInformation();

    AccessLevel getAccessLevel();

    /**
     * A workspace tenant identifier must either be a HEALTHCONNECT_TENANT_ID or an AUTHORIZATION_ID.
     */
    @Value.Check
    default void check() {
        // An absent tenant id passes. Immutables calls a @Value.Check method when it builds an
        // instance, so a present id of any other type makes Validate.isTrue throw
        // IllegalArgumentException and no workspace is created. The message puts that id into the
        // [%s] slot.
        getTenantId().ifPresent(tenantId -> Validate.isTrue(
                tenantId.isOneOfTypes(Identifier.Type.HEALTHCONNECT_TENANT_ID, Identifier.Type.AUTHORIZATION_ID),
                "A workspace tenant identifier must either be an HEALTHCONNECT_TENANT_ID or an AUTHORIZATION_ID but got [%s]", tenantId));
    }
}
