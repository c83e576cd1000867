/*
 * Turns an IntrospectedAuthorizationToken into the generic context objects of IntrospectedProfile.
 * All mapping happens once in the constructor: sub becomes an AUTHORIZATION_ID principal, the
 * token's tenant becomes a DefaultTenant, and the user is mapped by its type string. A bad
 * identifier or an unknown type throws, so no partly mapped profile is ever returned.
 * Organization, client, caregiver, account, workspace and citizen are always empty, the access
 * state is always active, and unwrap hands back the original token.
 */
package be.seldetor.commons.core.security.idp.authorization;

import be.seldetor.commons.core.account.AccessState;
import be.seldetor.commons.core.context.Account;
import be.seldetor.commons.core.context.Caregiver;
import be.seldetor.commons.core.context.Citizen;
import be.seldetor.commons.core.context.Client;
import be.seldetor.commons.core.context.DefaultPrincipal;
import be.seldetor.commons.core.context.DefaultTenant;
import be.seldetor.commons.core.context.DefaultUser;
import be.seldetor.commons.core.context.Organization;
import be.seldetor.commons.core.context.Principal;
import be.seldetor.commons.core.context.Tenant;
import be.seldetor.commons.core.context.User;
import be.seldetor.commons.core.context.Workspace;
import be.seldetor.commons.core.domain.identifier.AuthorizationId;
import be.seldetor.commons.core.domain.identifier.CorilusPersonId;
import be.seldetor.commons.core.domain.identifier.Identifier;
import be.seldetor.commons.core.security.idp.IntrospectedProfile;
import be.seldetor.commons.core.security.idp.IntrospectedToken;

import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class IntrospectedAuthorizationProfile implements IntrospectedProfile {
    private static final long serialVersionUID = 9018017286321015226L;

    /**
     * Kept for unwrap, equals and hashCode; toString leaves it out.
     */
    private final IntrospectedAuthorizationToken introspectedToken;

    private final Principal principal;
    private final User user;
    private final Tenant tenant;


    public IntrospectedAuthorizationProfile(
            final IntrospectedAuthorizationToken introspectedToken) {
        this.introspectedToken = Validate.notNull(introspectedToken);

        // The principal reads the raw AuthorizationUser's name, so even a "client" user, which
        // maps to no user, still names the principal.
        this.principal = mapToPrincipal(introspectedToken.getSub(), introspectedToken.getUser());
        this.tenant = Optional.ofNullable(introspectedToken.getTenant())
                .map(this::mapToTenant)
                .orElse(null);
        this.user = Optional.ofNullable(introspectedToken.getUser())
                .map(this::mapToUser)
                .orElse(null);
    }

    /**
     * The tenant id must parse as an AUTHORIZATION_ID. The label prefers the display name, so
     * display name "" with name "X" gives "X".
     */
    private Tenant mapToTenant(AuthorizationTenant authorizationTenant) {
        AuthorizationId currentTenantId = Identifier.Type.AUTHORIZATION_ID.of(authorizationTenant.getId())
                .orElseThrow(() -> new IllegalArgumentException("Invalid user tenant id: " + authorizationTenant.getId()));
        return new DefaultTenant(currentTenantId, StringUtils.defaultIfBlank(authorizationTenant.getDisplayName(), authorizationTenant.getName()));
    }

    private User mapToUser(AuthorizationUser authorizationUser) {
        String userType = authorizationUser.getType();

        // For a tenant user, both the person id and the user's tenant id are parsed, and the
        // user's name labels both the user and its tenant.
        if ("tenant-user".equalsIgnoreCase(userType)) {
            final CorilusPersonId corilusPersonId = Identifier.Type.CORILUS_PERSON_ID.of(authorizationUser.getCorilusPersonId())
                    .orElseThrow(() -> new IllegalArgumentException("Invalid corilus person id: " + authorizationUser.getCorilusPersonId()));
            final AuthorizationId tenantId =
                    Identifier.Type.AUTHORIZATION_ID.of(authorizationUser.getTenant())
                            .orElseThrow(() -> new IllegalArgumentException("Invalid user tenant id: " + authorizationUser.getTenant()));
            final Tenant profileUserTenant = new DefaultTenant(tenantId, authorizationUser.getName());
            return new DefaultUser(corilusPersonId, authorizationUser.getName(), profileUserTenant);
        } else if ("realm-user".equalsIgnoreCase(userType)) {
            final CorilusPersonId corilusPersonId = Identifier.Type.CORILUS_PERSON_ID.of(authorizationUser.getCorilusPersonId())
                    .orElseThrow(() -> new IllegalArgumentException("Invalid corilus person id: " + authorizationUser.getCorilusPersonId()));
            final Tenant profileUserTenant = new DefaultTenant(corilusPersonId, authorizationUser.getName());
            return new DefaultUser(corilusPersonId, authorizationUser.getName(), profileUserTenant);
        } else if ("eid-user".equalsIgnoreCase(userType)) {
            final CorilusPersonId corilusPersonId = Identifier.Type.CORILUS_PERSON_ID.of(authorizationUser.getCorilusPersonId())
                    .orElseThrow(() -> new IllegalArgumentException("Invalid corilus person id: " + authorizationUser.getCorilusPersonId()));
            final Tenant profileUserTenant = new DefaultTenant(corilusPersonId, "eidUser");
            return new DefaultUser(corilusPersonId, "eidUser", profileUserTenant);
        } else if ("client".equalsIgnoreCase(userType)) {
            return null;
        } else {
            throw new IllegalStateException("Parsing Authentication user to user went wrong. Unknown user type " + userType);
        }
    }

    /**
     * If there is no user, or the user's name is null, Optional.map ends empty and the principal
     * name falls back to the id's string form. The source is always "authorization".
     */
    private Principal mapToPrincipal(String sub, AuthorizationUser authorizationUser) {
        AuthorizationId principalId = Identifier.Type.AUTHORIZATION_ID.of(sub).orElseThrow(() -> new IllegalArgumentException("Invalid principal id: " + sub));
        String principalName = Optional.ofNullable(authorizationUser)
                .map(AuthorizationUser::getName)
                .orElse(principalId.asString());
        return new DefaultPrincipal(principalId, principalName, "authorization");
    }

    @Override
    public Principal getPrincipal() {
        return principal;
    }

    @Override
    public Optional<Tenant> getTenant() {
        return Optional.ofNullable(tenant);
    }

    @Override
    public Optional<User> getUser() {
        return Optional.ofNullable(user);
    }

    @Override
    public Optional<Organization> getOrganization() {
        return Optional.empty();
    }

    @Override
    public Optional<Client> getClient() {
        return Optional.empty();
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

    /**
     * Always active, since nothing in the token is mapped to an access state.
     */
    @Override
    public AccessState getAccessState() {
        return AccessState.active();
    }

    /**
     * Returns the token only when it is an instance of the requested type, for example
     * IntrospectedAuthorizationToken or IntrospectedToken itself; otherwise yields null.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T extends IntrospectedToken> T unwrap(Class<T> type) {
        if (type.isInstance(introspectedToken)) {
            return type.cast(introspectedToken);
        }
        return null;
    }

    /**
     * The principal is compared with a direct equals call because the constructor never leaves it
     * null; user and tenant may be null.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        IntrospectedAuthorizationProfile that = (IntrospectedAuthorizationProfile) o;
        return introspectedToken.equals(that.introspectedToken) &&
                principal.equals(that.principal) &&
                Objects.equals(user, that.user) &&
                Objects.equals(tenant, that.tenant);
    }

    @Override
    public int hashCode() {
        return Objects.hash(introspectedToken, principal, user, tenant);
    }

    /**
     * Omits the introspected token and shows only the mapped principal, user and tenant.
     */
    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("principal", principal)
                .append("user", user)
                .append("tenant", tenant)
                .toString();
    }
}
