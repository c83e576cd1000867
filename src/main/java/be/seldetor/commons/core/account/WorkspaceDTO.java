/*
 * REST transport form of a workspace, which Jackson deserializes as ImmutableWorkspaceDTO.
 */
package be.seldetor.commons.core.account;

import be.seldetor.commons.core.datatransfer.IdentifierDTO;
import be.seldetor.commons.core.domain.identifier.HealthConnectWorkspaceId;
import be.seldetor.commons.core.domain.identifier.HealthcareActorId;
import be.seldetor.commons.core.domain.identifier.Identifier;
import be.seldetor.commons.core.immutables.RestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.time.LocalDateTime;
import java.util.Optional;

import org.apache.commons.lang3.Validate;
import org.immutables.value.Value;

/**
 * Jackson deserializes through ImmutableWorkspaceDTO, so check also runs while a REST response is
 * read into this type.
 */
@RestClientModel
@JsonDeserialize(as = ImmutableWorkspaceDTO.class)
public interface WorkspaceDTO {

    HealthConnectWorkspaceId getId();

    Optional<String> getName();

    String getLabel();

    /**
     * Carried in its transport form; check must convert it before it can test the type.
     */
    Optional<IdentifierDTO> getTenantId();

    Optional<HealthcareActorId> getHealthcareActorId();

    LocalDateTime getRegisteredOn();

    Optional<ContactInformationDTO> getContactInformation();

    Optional<AddressDTO> getAddress();

    Optional<BillingInformationDTO> getBillingInformation();

    AccessLevel getAccessLevel();

    /**
     * A workspace tenant identifier must either be a HEALTHCONNECT_TENANT_ID or an AUTHORIZATION_ID.
     */
    @Value.Check
    default void check() {
        // Same rule as the domain Workspace, but the IdentifierDTO is first turned into an
        // Identifier through asIdentifier, because only that form offers isOneOfTypes. A present
        // id of another type throws IllegalArgumentException and the DTO cannot be built. The
        // message formats the DTO, not the converted identifier.
        getTenantId().ifPresent(tenantId -> Validate.isTrue(
                tenantId.asIdentifier().isOneOfTypes(Identifier.Type.HEALTHCONNECT_TENANT_ID, Identifier.Type.AUTHORIZATION_ID),
                "A workspace tenant identifier must either be an HEALTHCONNECT_TENANT_ID or an AUTHORIZATION_ID but got [%s]", tenantId));
    }
}
