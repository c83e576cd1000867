/*
 * Adapts an IntrospectedAccountsToken into the common IntrospectedProfile view. The constructor
 * converts each part of the token once into the context's default or immutable types and stores it
 * in a final field, keeping absent parts as null. The getters then wrap those fields in an
 * Optional on every call. The original token is also kept, so unwrap can hand it back, and it
 * takes part in equality.
 */
package be.seldetor.commons.core.security.idp.accounts;

import be.seldetor.commons.core.account.AccessState;
import be.seldetor.commons.core.context.Account;
import be.seldetor.commons.core.context.Caregiver;
import be.seldetor.commons.core.context.Citizen;
import be.seldetor.commons.core.context.Client;
import be.seldetor.commons.core.context.DefaultCaregiver;
import be.seldetor.commons.core.context.DefaultClient;
import be.seldetor.commons.core.context.DefaultOrganization;
import be.seldetor.commons.core.context.DefaultPrincipal;
import be.seldetor.commons.core.context.DefaultTenant;
import be.seldetor.commons.core.context.DefaultUser;
import be.seldetor.commons.core.context.ImmutableAccount;
import be.seldetor.commons.core.context.ImmutableCitizen;
import be.seldetor.commons.core.context.ImmutableWorkspace;
import be.seldetor.commons.core.context.Organization;
import be.seldetor.commons.core.context.Principal;
import be.seldetor.commons.core.context.Tenant;
import be.seldetor.commons.core.context.User;
import be.seldetor.commons.core.context.Workspace;
import be.seldetor.commons.core.security.idp.IntrospectedProfile;
import be.seldetor.commons.core.security.idp.IntrospectedToken;

import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class IntrospectedAccountsProfile implements IntrospectedProfile {

    /**
     * Fixed version id for Java serialization, which the profile supports through
     * IntrospectedProfile.
     */
    private static final long serialVersionUID = -5431525744428619036L;
    /**
     * Kept unchanged for unwrap and for equals and hashCode.
     */
    private final IntrospectedAccountsToken introspectedToken;
    private final Principal principal;
    private final User user;
    private final Tenant tenant;
    private final Organization organization;
    private final Client client;
    private final Caregiver caregiver;
    private final Account account;
    private final Workspace workspace;
    private final Citizen citizen;
    private final AccessState accessState;

    public IntrospectedAccountsProfile(final IntrospectedAccountsToken introspectedToken) {
        this.introspectedToken = Validate.notNull(introspectedToken);
        // The principal is mandatory: a token without one fails here with a NullPointerException.
        final AccountsPrincipal healthConnectPrincipal = introspectedToken.getPrincipal();
        this.principal = DefaultPrincipal.of(healthConnectPrincipal.getIdentifier(), healthConnectPrincipal.getLabel(), healthConnectPrincipal.getSource());
        // An absent optional part is stored as null; each getter turns it back into an empty
        // Optional.
        this.tenant = introspectedToken.getTenant()
                .map(tenant -> DefaultTenant.of(tenant.getIdentifier(), tenant.getLabel()))
                .orElse(null);
        // The user's own tenant is converted separately from the token's top-level tenant, so the
        // two can differ; AccountsUser guarantees that it is non-null.
        this.user = introspectedToken.getUser()
                .map(user -> {
                    AccountsTenant userTenant = user.getTenant();
                    return new DefaultUser(user.getCorilusPersonId(), user.getLabel(), DefaultTenant.of(userTenant.getIdentifier(), userTenant.getLabel()));
                })
                .orElse(null);
        // The organization keeps only its healthcare actor id and label.
        this.organization = introspectedToken.getOrganization()
                .map(organization -> new DefaultOrganization(organization.getHealthcareActorId(), organization.getLabel()))
                .orElse(null);
        // The client is not optional on the token, so getClient always returns a present Optional.
        this.client = new DefaultClient(introspectedToken.getClient().getId(), introspectedToken.getClient().isTrusted());
        // The cast widens each mapped value to the interface type of the field.
        this.caregiver = introspectedToken.getCaregiver()
                .map(caregiver -> (Caregiver) new DefaultCaregiver(caregiver.getHealthcareActorId(), caregiver.getLabel()))
                .orElse(null);
        // Copies the id, first and last name, workspace role and locale into an immutable account.
        this.account = introspectedToken.getAccount().map(accountsOverview ->
                (Account) ImmutableAccount.builder().accountId(accountsOverview.getId())
                        .firstName(accountsOverview.getFirstName())
                        .lastName(accountsOverview.getLastName())
                        .workspaceRole(accountsOverview.getWorkspaceRole())
                        .locale(accountsOverview.getLocale())
                        .build())
                .orElse(null);
        // The workspace keeps its id and label.
        this.workspace = introspectedToken.getWorkspace().map(workspace ->
                (Workspace) ImmutableWorkspace.builder().workspaceId(workspace.getWorkspaceId()).label(workspace.getLabel()).build())
                .orElse(null);
        // The citizen is identified by SSIN and label only.
        this.citizen =  introspectedToken.getCitizen().map(c->
            (Citizen) ImmutableCitizen.builder().ssin(c.getSsin()).label(c.getLabel()).build())
            .orElse(null);
        // Copied without conversion.
        this.accessState = introspectedToken.getAccessState();
    }


    @Override
    public Principal getPrincipal() { return principal; }

    @Override
    public Optional<Tenant> getTenant() { return Optional.ofNullable(tenant); }

    @Override
    public Optional<User> getUser() { return Optional.ofNullable(user); }

    @Override
    public Optional<Organization> getOrganization() { return Optional.ofNullable(organization); }

    @Override
    public Optional<Client> getClient() { return Optional.ofNullable(client); }

    @Override
    public Optional<Caregiver> getCaregiver() { return Optional.ofNullable(caregiver); }

    @Override
    public Optional<Account> getAccount() { return Optional.ofNullable(account); }

    @Override
    public Optional<Workspace> getWorkspace() { return Optional.ofNullable(workspace); }

    @Override
    public Optional<Citizen> getCitizen() { return Optional.ofNullable(citizen); }

    @Override
    public AccessState getAccessState() { return this.accessState; }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends IntrospectedToken> T unwrap(final Class<T> type) {
        // isInstance holds when the token is of the requested type or of a subtype of it; for
        // example, unwrap(IntrospectedToken.class) returns the token, because that is a supertype.
        if (type.isInstance(introspectedToken)) {
            return type.cast(introspectedToken);
        }
        return null;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final IntrospectedAccountsProfile that = (IntrospectedAccountsProfile) o;
        // The token and the principal are dereferenced directly, relying on the constructor having
        // set both; the optional fields use the null-tolerant Objects.equals.
        return introspectedToken.equals(that.introspectedToken) &&
                principal.equals(that.principal) &&
                Objects.equals(user, that.user) &&
                Objects.equals(tenant, that.tenant) &&
                Objects.equals(organization, that.organization) &&
                Objects.equals(caregiver, that.caregiver) &&
                Objects.equals(account, that.account) &&
                Objects.equals(workspace, that.workspace) &&
                Objects.equals(client, that.client) &&
                Objects.equals(accessState, that.accessState);
    }

    @Override
    public int hashCode() {
        // Covers the same fields as equals, which keeps the two consistent.
        return Objects.hash(introspectedToken, principal, user, tenant, organization, caregiver, account,workspace, client, accessState);
    }

    @Override
    public String toString() {
        // The token itself is not printed; only the converted parts are.
        return new ToStringBuilder(this)
                .append("principal", principal)
                .append("user", user)
                .append("tenant", tenant)
                .append("organization", organization)
                .append("caregiver", caregiver)
                .append("account", account)
                .append("workspace", workspace)
                .append("client", client)
                .append("accessState", accessState)
                .toString();
    }
}
