/*
 * Describes the authenticated caller as built from an introspected token: a mandatory principal,
 * several optional context entities and an access state. Implementations also hand back the raw
 * token through unwrap. The default getLoggablePrincipal flattens the profile into the identifiers
 * and labels used for logging. An absent context entity becomes null fields in that logging view
 * rather than an error.
 */
package be.seldetor.commons.core.security.idp;

import be.seldetor.commons.core.account.AccessState;
import be.seldetor.commons.core.context.Account;
import be.seldetor.commons.core.context.Caregiver;
import be.seldetor.commons.core.context.Citizen;
import be.seldetor.commons.core.context.Organization;
import be.seldetor.commons.core.context.Principal;
import be.seldetor.commons.core.context.Tenant;
import be.seldetor.commons.core.context.User;
import be.seldetor.commons.core.context.Workspace;
import be.seldetor.commons.core.logging.ImmutableLoggablePrincipal;
import be.seldetor.commons.core.logging.LoggablePrincipal;
import be.seldetor.commons.core.logging.LoggablePrincipalHolder;

import java.io.Serializable;
import java.util.Optional;

public interface IntrospectedProfile extends LoggablePrincipalHolder, Serializable {
    Principal getPrincipal();

    Optional<Tenant> getTenant();

    Optional<User> getUser();

    Optional<Organization> getOrganization();

    /**
     * Fully qualified because the idp package has its own Client type, which the simple name would
     * resolve to here.
     */
    Optional<be.seldetor.commons.core.context.Client> getClient();

    Optional<Caregiver> getCaregiver();

    Optional<Account> getAccount();

    Optional<Workspace> getWorkspace();

    Optional<Citizen> getCitizen();

    AccessState getAccessState();

    /**
     * returns the {@link IntrospectedToken} for the given type
     * @param type the token type
     * @return the introspected token or {@code null} if not found
     */
    <T extends IntrospectedToken> T unwrap(final Class<T> type);

    /**
     * @return {@link LoggablePrincipal} based upon the current profile
     */
    @Override
    default LoggablePrincipal getLoggablePrincipal() {
        // The principal is not optional, so getPrincipal, its id and getAccessState below must be
        // non-null or this method throws a NullPointerException.
        final String principalId = getPrincipal().getId().asString();
        final String principalLabel = getPrincipal().getLabel();
        final String principalSource = getPrincipal().getSource();

        // Each optional entity contributes an id and a label, both null when it is absent; each
        // getter is called twice, so it should return the same value both times.
        final String tenantId = getTenant().map(t -> t.getId().asString()).orElse(null);
        final String tenantLabel = getTenant().map(Tenant::getLabel).orElse(null);

        // The user is identified by its person id, while caregiver and organization use their
        // healthcare actor id.
        final String userId = getUser().map(u -> u.getCorilusPersonId().asString()).orElse(null);
        final String userLabel = getUser().map(User::getLabel).orElse(null);
        final String caregiverId = getCaregiver().map(c -> c.getHealthcareActorId().asString()).orElse(null);
        final String caregiverLabel = getCaregiver().map(Caregiver::getLabel).orElse(null);

        final String organizationId = getOrganization().map(c -> c.getHealthcareActorId().asString()).orElse(null);
        final String organizationLabel = getOrganization().map(Organization::getLabel).orElse(null);
        // Client, account, workspace and citizen are not carried into the loggable principal.
        return ImmutableLoggablePrincipal.builder()
                .principalId(principalId)
                .principalLabel(principalLabel)
                .principalSource(principalSource)
                .accessStateLabel(getAccessState().asString())
                .tenantId(tenantId)
                .tenantLabel(tenantLabel)
                .userId(userId)
                .userLabel(userLabel)
                .caregiverId(caregiverId)
                .caregiverLabel(caregiverLabel)
                .organizationId(organizationId)
                .organizationLabel(organizationLabel)
                .build();
    }
}
