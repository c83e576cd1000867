/*
 * Holds the result of a token introspection call as an immutable value that Jackson builds from
 * JSON through the annotated constructor, matching by field name and skipping unknown properties.
 * The constructor assigns every field first. Only for active tokens does it then check the shared
 * fields and the parts that the token type requires. The IntrospectedToken accessors flatten the
 * nested parts into strings and return null when a part is absent, while the typed getters expose
 * the optional parts as Optional. Equality, hashing and toString all cover the same fifteen
 * fields.
 */
package be.seldetor.commons.core.security.idp.accounts;

import be.seldetor.commons.core.account.AccessState;
import be.seldetor.commons.core.domain.identifier.Identifier;
import be.seldetor.commons.core.security.idp.IntrospectedToken;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * With field visibility ANY and getters and setters switched off, Jackson reads and writes the
 * private fields directly, so the Optional-returning getters never shape the serialized form.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(
    fieldVisibility = JsonAutoDetect.Visibility.ANY,
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE
)
public class IntrospectedAccountsToken implements IntrospectedToken {
    private static final long serialVersionUID = -6980719480990870280L;

    /**
     * Drives validation: when false, every other field may be null or zero and no check runs.
     */
    private final boolean active;
    /**
     * Stored exactly as received in the "exp" property; no unit conversion or comparison with the
     * clock happens here.
     */
    private final long exp;
    private final String scope;
    private final String sub;
    private final AccountsPrincipal principal;
    private final AccountsUser user;
    private final AccountsTenant tenant;
    private final AccountsOrganization organization;
    private final AccountsClient client;
    private final AccountsCaregiver caregiver;
    private final AccountsOverview account;
    private final AccountsWorkspace workspace;
    private final AccountsCitizen citizen;
    private final AccessState accessState;
    private final TokenType tokenType;

    @JsonCreator
    public IntrospectedAccountsToken(
            @JsonProperty("active") final boolean active,
            @JsonProperty("exp") final long exp,
            @JsonProperty("scope") final String scope,
            @JsonProperty("sub") final String sub,
            @JsonProperty("principal") final AccountsPrincipal principal,
            @JsonProperty("user") final AccountsUser user,
            @JsonProperty("tenant") final AccountsTenant tenant,
            @JsonProperty("organization") final AccountsOrganization organization,
            @JsonProperty("client") final AccountsClient client,
            @JsonProperty("caregiver") final AccountsCaregiver caregiver,
            @JsonProperty("account") final AccountsOverview account,
            @JsonProperty("workspace") final AccountsWorkspace workspace,
            @JsonProperty("citizen") final AccountsCitizen citizen,
            @JsonProperty("accessState") final AccessState accessState,
            @JsonProperty("tokenType") final TokenType tokenType
    ) {
        this.active = active;
        this.exp = exp;
        this.scope = scope;
        this.sub = sub;
        this.principal = principal;
        this.user = user;
        this.tenant = tenant;
        this.organization = organization;
        this.client = client;
        this.caregiver = caregiver;
        this.account = account;
        this.workspace = workspace;
        this.citizen = citizen;
        this.accessState = accessState;
        this.tokenType = tokenType;

        // Inactive tokens return before any check, so a response of just {"active":false} still
        // yields an object, with the other fields keeping whatever was sent.
        if (!active) {
            return;
        }

        // Checks shared by every active token. Validate.notNull throws NullPointerException, and
        // notBlank also rejects an empty or whitespace-only sub such as "  ".
        Validate.notNull(scope);
        Validate.notBlank(sub);
        Validate.notNull(principal);
        Validate.notNull(client);
        Validate.notNull(accessState);
        Validate.notNull(tokenType);

        // The cases read fields through the Optional getters, which works because every field was
        // assigned above, before validation starts.
        switch (tokenType) {
            // Client tokens need nothing beyond the shared checks.
            case CLIENT:
                break;
            case PERSON:
                Validate.isTrue(getUser().isPresent(), "A person toke always has a user");
                break;
            // An account token needs a tenant, a user, an account and a workspace. Both the
            // token's tenant and the user's own tenant must carry an accepted identifier type.
            // Each orElseThrow runs only after isTrue has confirmed presence.
            case ACCOUNT:
                Validate.isTrue(getTenant().isPresent(), "An account token always has a tenant");
                validateAccountsTenant(getTenant().orElseThrow());
                Validate.isTrue(getUser().isPresent(), "An account token always has a user");
                validateAccountsTenant(getUser().orElseThrow().getTenant());
                Validate.isTrue(getAccount().isPresent(), "An account token always has an account");
                Validate.isTrue(getWorkspace().isPresent(), "An account token always has a workspace");
                break;
            // A workspace token needs a tenant with an accepted identifier type and a workspace,
            // but no user or account.
            case WORKSPACE:
                Validate.isTrue(getTenant().isPresent(), "A workspace token always has a tenant");
                validateAccountsTenant(getTenant().orElseThrow());
                Validate.isTrue(getWorkspace().isPresent(), "A workspace token always has a workspace");
                break;
            case CITIZEN:
                Validate.isTrue(getCitizen().isPresent(), "A citizen token always has a citizen");
                break;
            // Legacy tokens only tie organization to tenant: an organization without a tenant
            // fails, while having neither, or only a tenant, passes.
            case LEGACY:
                if (getOrganization().isPresent()) {
                    Validate.isTrue(getTenant().isPresent(), "An organization always has a tenant");
                }
                break;
            // Cannot be reached with the current constants, but a constant added to TokenType
            // without a case here makes every active token of that type fail construction.
            default:
                throw new IllegalStateException("Unexpected tokenType value: " + tokenType);
        }
    }

    /**
     * Accepts a tenant whose identifier is of type HEALTHCONNECT_TENANT_ID or AUTHORIZATION_ID.
     * Any other type throws IllegalArgumentException, with the identifier formatted into the
     * message.
     */
    private void validateAccountsTenant(final AccountsTenant tenant) {
        Validate.isTrue(tenant.getIdentifier().isOfType(Identifier.Type.HEALTHCONNECT_TENANT_ID) ||
                tenant.getIdentifier().isOfType(Identifier.Type.AUTHORIZATION_ID),
            "An account/workspace tenant identifier must either be an HEALTHCONNECT_TENANT_ID or an AUTHORIZATION_ID but got [%s]",
            tenant.getIdentifier());
    }

    /**
     * The principal id is the raw sub claim, the same value getSub returns.
     */
    @Override
    public String getPrincipalId() {
        return sub;
    }

    /**
     * Falls back to sub when there is no principal or its label is null, empty or blank; for
     * example, label "   " with sub "abc" gives "abc".
     */
    @Override
    public String getPrincipalLabel() {
        return principal == null ? sub : StringUtils.defaultIfBlank(principal.getLabel(), sub);
    }

    /**
     * Null only without a principal, which active tokens cannot have.
     */
    @Override
    public String getPrincipalSource() {
        return principal != null ? principal.getSource() : null;
    }

    /**
     * An absent tenant gives null; otherwise the identifier is rendered through asString.
     */
    @Override
    public String getTenantId() {
        return tenant != null ? tenant.getIdentifier().asString() : null;
    }

    @Override
    public String getTenantLabel() {
        return tenant != null ? tenant.getLabel() : null;
    }

    /**
     * Renders the identifier from getCorilusPersonId as a string, or null without a user.
     */
    @Override
    public String getUserId() {
        return user != null ? user.getCorilusPersonId().asString() : null;
    }

    @Override
    public String getUserLabel() {
        return user != null ? user.getLabel() : null;
    }

    /**
     * Caregiver and organization ids both come from getHealthcareActorId.
     */
    @Override
    public String getCaregiverId() {
        return caregiver != null ? caregiver.getHealthcareActorId().asString() : null;
    }

    @Override
    public String getCaregiverLabel() {
        return caregiver != null ? caregiver.getLabel() : null;
    }

    @Override
    public String getOrganizationId() {
        return organization != null ? organization.getHealthcareActorId().asString() : null;
    }

    @Override
    public String getOrganizationLabel() {
        return organization != null ? organization.getLabel() : null;
    }

    /**
     * Returns whatever getAnonymizedSsin yields for the citizen's SSIN, or null without a citizen.
     */
    @Override
    public String getCitizenSsin() {
        return citizen != null ? citizen.getSsin().getAnonymizedSsin(): null;
    }

    @Override
    public String getCitizenLabel() {
        return citizen != null ? citizen.getLabel() : null;
    }

    @Override
    public String getAccessStateLabel() {
        return accessState != null ? accessState.asString() : null;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public long getExp() {
        return exp;
    }

    @Override
    public String getScope() {
        return scope;
    }

    @Override
    public String getSub() {
        return sub;
    }

    /**
     * Returned as-is rather than as Optional, because active tokens always have a principal; on an
     * inactive token it may be null.
     */
    public AccountsPrincipal getPrincipal() {
        return principal;
    }

    public Optional<AccountsUser> getUser() {
        return Optional.ofNullable(user);
    }

    public Optional<AccountsTenant> getTenant() {
        return Optional.ofNullable(tenant);
    }

    public Optional<AccountsOrganization> getOrganization() {
        return Optional.ofNullable(organization);
    }

    /**
     * Same as the principal: non-null on active tokens, possibly null on inactive ones.
     */
    public AccountsClient getClient() {
        return client;
    }

    public Optional<AccountsCaregiver> getCaregiver() {
        return Optional.ofNullable(caregiver);
    }

    public Optional<AccountsOverview> getAccount() {
        return Optional.ofNullable(account);
    }

    public Optional<AccountsWorkspace> getWorkspace() {
        return Optional.ofNullable(workspace);
    }

    public Optional<AccountsCitizen> getCitizen() {
        return Optional.ofNullable(citizen);
    }

    /**
     * Access state and token type are guaranteed non-null only on active tokens.
     */
    public AccessState getAccessState() {
        return accessState;
    }

    public TokenType getTokenType() {
        return tokenType;
    }

    /**
     * Requires the exact same class, so a subclass instance never equals this one. Token type is
     * compared by identity because it is an enum.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        IntrospectedAccountsToken that = (IntrospectedAccountsToken) o;
        return active == that.active && exp == that.exp &&
                Objects.equals(scope, that.scope) &&
                Objects.equals(sub, that.sub) &&
                Objects.equals(principal, that.principal) &&
                Objects.equals(user, that.user) &&
                Objects.equals(tenant, that.tenant) &&
                Objects.equals(organization, that.organization) &&
                Objects.equals(client, that.client) &&
                Objects.equals(caregiver, that.caregiver) &&
                Objects.equals(account, that.account) &&
                Objects.equals(workspace, that.workspace) &&
                Objects.equals(citizen, that.citizen) &&
                Objects.equals(accessState, that.accessState) &&
                tokenType == that.tokenType;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal tokens always hash alike.
        return Objects.hash(active, exp, scope, sub, principal, user, tenant, organization, client, caregiver, account, workspace, citizen, accessState, tokenType);
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("active", active)
                .append("exp", exp)
                .append("scope", scope)
                .append("sub", sub)
                .append("principal", principal)
                .append("user", user)
                .append("tenant", tenant)
                .append("organization", organization)
                .append("client", client)
                .append("caregiver", caregiver)
                .append("account", account)
                .append("workspace", workspace)
                .append("citizen", citizen)
                .append("accessState", accessState)
                .append("tokenType", tokenType)
                .toString();
    }
}
