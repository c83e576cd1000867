/*
 * Builds the principal, tenant, user and client once, in the constructor, from an
 * IntrospectedCorilusIamToken and returns them from the IntrospectedProfile getters. Organization,
 * caregiver, account, workspace and citizen are always empty, and access state is always active.
 * Each id is parsed through Identifier.Type. A value that fails to parse makes the constructor
 * throw IllegalArgumentException naming the kind of id and its value, so an instance never holds a
 * half-built context.
 */
package be.seldetor.commons.core.security.idp.corilusiam;

import be.seldetor.commons.core.account.AccessState;
import be.seldetor.commons.core.context.Account;
import be.seldetor.commons.core.context.Caregiver;
import be.seldetor.commons.core.context.Citizen;
import be.seldetor.commons.core.context.Client;
import be.seldetor.commons.core.context.DefaultClient;
import be.seldetor.commons.core.context.DefaultPrincipal;
import be.seldetor.commons.core.context.DefaultTenant;
import be.seldetor.commons.core.context.DefaultUser;
import be.seldetor.commons.core.context.Organization;
import be.seldetor.commons.core.context.Principal;
import be.seldetor.commons.core.context.Tenant;
import be.seldetor.commons.core.context.User;
import be.seldetor.commons.core.context.Workspace;
import be.seldetor.commons.core.domain.identifier.AuthorizationId;
import be.seldetor.commons.core.domain.identifier.ClientId;
import be.seldetor.commons.core.domain.identifier.CorilusPersonId;
import be.seldetor.commons.core.domain.identifier.Identifier;
import be.seldetor.commons.core.domain.identifier.Username;
import be.seldetor.commons.core.security.idp.IntrospectedProfile;
import be.seldetor.commons.core.security.idp.IntrospectedToken;

import jakarta.annotation.Nullable;

import java.io.Serial;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Supplier;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class IntrospectedCorilusIamProfile implements IntrospectedProfile {

    @Serial
    private static final long serialVersionUID = -7306504354279270271L;

    /**
     * Source tag given to every principal built here.
     */
    private static final String CORILUS_IAM = "CORILUS_IAM";
    /**
     * These labels appear only in the messages built by invalidId.
     */
    private static final String CLIENT_ID = "clientId";
    private static final String USERNAME_ID = "usernameId";
    private static final String PRINCIPAL_ID = "principalId";
    private static final String TENANT_ID = "tenantId";
    private static final String CORILUS_PERSON_ID = "corilusPersonId";

    private final IntrospectedCorilusIamToken introspectedToken;
    private final Principal principal;
    private final User user;
    private final Tenant tenant;
    private final Client client;

    public IntrospectedCorilusIamProfile(final IntrospectedCorilusIamToken token) {
        this.introspectedToken = Objects.requireNonNull(token);
        this.principal = toPrincipal(token.getCorilusPersonId(), token.getPreferredUsername());
        // The tenant must be built before the user, because toUser reuses it and creates a
        // substitute only when it is null.
        this.tenant = toTenant(token.getTenant());
        this.user = toUser(token.getCorilusPersonId(), token.getPreferredUsername(), tenant);
        // The client is always built, so an azp that CLIENT_ID parsing rejects makes the
        // constructor throw.
        this.client = toClient(token.getAzp());
    }

    @Override
    public Principal getPrincipal() {
        return principal;
    }

    @Override
    public Optional<Tenant> getTenant() {
        // Empty when the token had no tenant object.
        return Optional.ofNullable(tenant);
    }

    @Override
    public Optional<User> getUser() {
        // Empty when the token had no corilusPersonId.
        return Optional.ofNullable(user);
    }

    @Override
    public Optional<Organization> getOrganization() {
        return Optional.empty();
    }

    @Override
    public Optional<Client> getClient() {
        return Optional.ofNullable(client);
    }

    @Override
    public Optional<Caregiver> getCaregiver() {
        return Optional.empty();
    }

    @Override
    public Optional<Account> getAccount() {
        return Optional.empty();
    }

    @Override
    public Optional<Workspace> getWorkspace() {
        return Optional.empty();
    }

    @Override
    public Optional<Citizen> getCitizen() {
        return Optional.empty();
    }

    @Override
    public AccessState getAccessState() {
        return AccessState.active();
    }

    @Override
    public <T extends IntrospectedToken> T unwrap(final Class<T> type) {
        if (type.isInstance(introspectedToken)) {
            return (T) introspectedToken;
        }
        return null;
    }

    /**
     * Client is not compared, but it is derived only from the token's azp, so equal tokens already
     * give equal clients.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final IntrospectedCorilusIamProfile that = (IntrospectedCorilusIamProfile) o;
        return introspectedToken.equals(that.introspectedToken) &&
            principal.equals(that.principal) && Objects.equals(user, that.user)
            && Objects.equals(tenant, that.tenant);
    }

    @Override
    public int hashCode() {
        return Objects.hash(introspectedToken, principal, user, tenant);
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("principal", principal)
            .append("user", user)
            .append("tenant", tenant)
            .toString();
    }

    /**
     * When a corilusPersonId is present it becomes the id; otherwise the preferred username does.
     * In both cases the label is the preferred username.
     */
    private static Principal toPrincipal(@Nullable final String corilusPersonId,
        final String preferredUsername) {
        // Without a person id, a username that fails to parse throws, with usernameId in the
        // message.
        if (corilusPersonId == null) {
            final Username id = Identifier.Type.USERNAME.of(preferredUsername)
                .orElseThrow(invalidId(USERNAME_ID, preferredUsername));
            return new DefaultPrincipal(id, preferredUsername, CORILUS_IAM);
        } else {
            final CorilusPersonId id = Identifier.Type.CORILUS_PERSON_ID.of(corilusPersonId)
                .orElseThrow(invalidId(PRINCIPAL_ID, corilusPersonId));
            return new DefaultPrincipal(id, preferredUsername, CORILUS_IAM);
        }
    }

    @Nullable
    private static Tenant toTenant(@Nullable final CorilusIamTenant tenant) {
        if (tenant == null) {
            return null;
        }
        final AuthorizationId tenantId = Identifier.Type.AUTHORIZATION_ID.of(tenant.getId())
            .orElseThrow(invalidId(TENANT_ID, tenant.getId()));
        return new DefaultTenant(tenantId, tenant.getName());
    }

    @Nullable
    private static User toUser(@Nullable final String corilusPersonId,
        final String preferredUsername, final @Nullable Tenant candidateTenant) {
        if (corilusPersonId == null) {
            return null;
        }
        final CorilusPersonId id = Identifier.Type.CORILUS_PERSON_ID.of(corilusPersonId)
            .orElseThrow(invalidId(CORILUS_PERSON_ID, corilusPersonId));
        final Tenant tenant = candidateTenant != null ? candidateTenant
            : new DefaultTenant(id, preferredUsername);
        return new DefaultUser(id, preferredUsername, tenant);
    }

    private static Client toClient(final String azp) {
        final ClientId clientId = Identifier.Type.CLIENT_ID.of(azp)
            .orElseThrow(invalidId(CLIENT_ID, azp));
        return new DefaultClient(clientId, true);
    }

    /**
     * The exception is created only when orElseThrow needs it. For example, ("tenantId", "abc")
     * gives the message "Invalid tenantId: abc".
     */
    private static Supplier<IllegalArgumentException> invalidId(final String type,
        final String id) {
        return () -> new IllegalArgumentException(
            "Invalid %s: %s".formatted(type, id));
    }
}
