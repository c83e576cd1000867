/*
 * REST transport form of an account, which Jackson deserializes as ImmutableAccountDTO. asAccount
 * and valueOf copy every attribute between this type and Account. They convert the nested contact
 * information and address through those DTOs' own conversion methods, and keep absent optionals
 * absent. A new attribute must be added to both methods, or it is silently dropped in one
 * direction.
 */
package be.seldetor.commons.core.account;

import be.seldetor.commons.core.domain.Language;
import be.seldetor.commons.core.domain.identifier.AccountId;
import be.seldetor.commons.core.domain.identifier.CorilusPersonId;
import be.seldetor.commons.core.domain.identifier.HealthConnectWorkspaceId;
import be.seldetor.commons.core.domain.identifier.HealthcareActorId;
import be.seldetor.commons.core.immutables.RestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.time.LocalDateTime;
import java.util.Optional;

@RestClientModel
@JsonDeserialize(as = ImmutableAccountDTO.class)
public interface AccountDTO {

    AccountId getId();

    AccessLevel getAccessLevel();

    String getAccessState();

    HealthConnectWorkspaceId getWorkspaceId();

    WorkspaceRole getWorkspaceRole();

    LocalDateTime getRegisteredOn();

    String getFirstName();

    String getLastName();

    CorilusPersonId getCorilusPersonId();

    Language getLanguage();

    Optional<ContactInformationDTO> getContactInformation();

    Optional<AddressDTO> getAddress();

    Optional<HealthcareActorId> getHealthcareActorId();

    /**
     * Optional.map is applied to the contact information and the address. An absent value
     * therefore stays an empty Optional, and a present one is converted with
     * ContactInformationDTO.asContactInformation or AddressDTO.asAddress.
     */
    default Account asAccount() {
        return ImmutableAccount.builder()
                        .id(getId())
                        .accessLevel(getAccessLevel())
                        .accessState(getAccessState())
                        .workspaceId(getWorkspaceId())
                        .workspaceRole(getWorkspaceRole())
                        .registeredOn(getRegisteredOn())
                        .firstName(getFirstName())
                        .lastName(getLastName())
                        .corilusPersonId(getCorilusPersonId())
                        .language(getLanguage())
                        .contactInformation(getContactInformation().map(ContactInformationDTO::asContactInformation))
                        .address(getAddress().map(AddressDTO::asAddress))
                        .healthcareActorId(getHealthcareActorId())
                        .build();
    }

    /**
     * The builder calls follow a different order from asAccount, but each attribute is set once,
     * so the order has no effect. The address goes through AddressDTO.valueOf, which turns an
     * empty box into a null string.
     */
    static AccountDTO valueOf(final Account account) {
        return ImmutableAccountDTO.builder()
                        .id(account.getId())
                        .accessLevel(account.getAccessLevel())
                        .accessState(account.getAccessState())
                        .workspaceId(account.getWorkspaceId())
                        .workspaceRole(account.getWorkspaceRole())
                        .registeredOn(account.getRegisteredOn())
                        .firstName(account.getFirstName())
                        .lastName(account.getLastName())
                        .corilusPersonId(account.getCorilusPersonId())
                        .address(account.getAddress().map(AddressDTO::valueOf))
                        .contactInformation(account.getContactInformation().map(ContactInformationDTO::valueOf))
                        .healthcareActorId(account.getHealthcareActorId())
                        .language(account.getLanguage())
                        .build();
    }
}
