/*
 * Domain view of a user account. AccountDTO.asAccount builds it as ImmutableAccount, and
 * AccountDTO.valueOf turns it back into transport form. Contact information, address and
 * healthcare actor are optional; every other attribute is a plain value.
 */
package be.seldetor.commons.core.account;

import be.seldetor.commons.core.domain.Language;
import be.seldetor.commons.core.domain.identifier.AccountId;
import be.seldetor.commons.core.domain.identifier.CorilusPersonId;
import be.seldetor.commons.core.domain.identifier.HealthConnectWorkspaceId;
import be.seldetor.commons.core.domain.identifier.HealthcareActorId;
import be.seldetor.commons.core.immutables.Domain;

import java.time.LocalDateTime;
import java.util.Optional;

@Domain
public interface Account {

    AccountId getId();

    AccessLevel getAccessLevel();

    /**
     * The state is kept as a raw string rather than an AccessState. It sits beside a separate
     * AccessLevel, and nothing in this type checks that the two agree.
     */
    String getAccessState();

    HealthConnectWorkspaceId getWorkspaceId();

    WorkspaceRole getWorkspaceRole();

    LocalDateTime getRegisteredOn();

    String getFirstName();

    String getLastName();

    CorilusPersonId getCorilusPersonId();

    Language getLanguage();

    Optional<ContactInformation> getContactInformation();

    Optional<Address> getAddress();

    Optional<HealthcareActorId> getHealthcareActorId();
}
