/*
 * Immutable holder for a token-introspection result that Jackson builds through the annotated
 * constructor and that is read through the IntrospectedToken contract. The principal id and label
 * both come from sub. Tenant and user values are read from the nested objects, and each getter
 * returns null when that object is absent. Caregiver, organization, citizen and access-state
 * values are never carried, so their getters always return null. Jackson detects fields directly
 * rather than getters or setters, and equals, hashCode and toString all cover the same seven
 * fields.
 */
package be.seldetor.commons.core.security.idp.authorization;

import be.seldetor.commons.core.security.idp.IntrospectedToken;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serial;
import java.util.Objects;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Unknown JSON properties are skipped, so extra claims in an introspection response do not make
 * deserialization fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE,
    setterVisibility = Visibility.NONE)
public class IntrospectedAuthorizationToken implements IntrospectedToken {

    @Serial
    private static final long serialVersionUID = -4624234353301468329L;

    private final boolean active;
    private final long exp;
    @JsonProperty("token_type")
    private final String tokenType;
    private final String scope;
    private final String sub;
    private final AuthorizationUser user;
    private final AuthorizationTenant tenant;

    /**
     * Jackson passes JSON properties by name, and by default a missing active or exp arrives as
     * false or 0 because those parameters are primitives.
     */
    @JsonCreator
    public IntrospectedAuthorizationToken(
        @JsonProperty("active") final boolean active,
        @JsonProperty("exp") final long exp,
        @JsonProperty("token_type") final String tokenType,
        @JsonProperty("scope") final String scope,
        @JsonProperty("sub") final String sub,
        @JsonProperty("user") final AuthorizationUser user,
        @JsonProperty("tenant") final AuthorizationTenant tenant) {
        this.active = active;
        this.exp = exp;
        this.tokenType = tokenType;
        this.scope = scope;
        this.sub = sub;
        this.user = user;
        this.tenant = tenant;
    }

    /**
     * The same sub value serves as both principal id and label, because the token carries no
     * separate display name.
     */
    @Override
    public String getPrincipalId() {
        return sub;
    }

    @Override
    public String getPrincipalLabel() {
        return sub;
    }

    /**
     * A fixed tag that marks principals built from this token type, whatever the token contains.
     */
    @Override
    public String getPrincipalSource() {
        return "authorization";
    }

    /**
     * Returns null rather than throwing when the response had no tenant object; the user getters
     * below follow the same rule.
     */
    @Override
    public String getTenantId() {
        return tenant != null ? tenant.getId() : null;
    }

    @Override
    public String getTenantLabel() {
        return tenant != null ? tenant.getName() : null;
    }

    @Override
    public String getUserId() {
        return user != null ? user.getId() : null;
    }

    @Override
    public String getUserLabel() {
        return user != null ? user.getName() : null;
    }

    /**
     * This token type never carries caregiver, organization, citizen or access-state data, so
     * these getters all return null.
     */
    @Override
    public String getCaregiverId() {
        return null;
    }

    @Override
    public String getCaregiverLabel() {
        return null;
    }

    @Override
    public String getOrganizationId() {
        return null;
    }

    @Override
    public String getOrganizationLabel() {
        return null;
    }

    @Override
    public String getCitizenSsin() {
        return null;
    }

    @Override
    public String getCitizenLabel() {
        return null;
    }

    @Override
    public String getAccessStateLabel() {
        return null;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public long getExp() {
        return exp;
    }

    public String getTokenType() {
        return tokenType;
    }

    @Override
    public String getScope() {
        return scope;
    }

    @Override
    public String getSub() {
        return sub;
    }

    public AuthorizationUser getUser() {
        return user;
    }

    public AuthorizationTenant getTenant() {
        return tenant;
    }

    /**
     * The exact class must match, so an instance of a subclass is never equal to an instance of
     * this class.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final IntrospectedAuthorizationToken that = (IntrospectedAuthorizationToken) o;
        return active == that.active && exp == that.exp && Objects.equals(tokenType,
            that.tokenType) && Objects.equals(scope, that.scope) && Objects.equals(sub, that.sub)
            && Objects.equals(user, that.user) && Objects.equals(tenant, that.tenant);
    }

    /**
     * Hashes the same fields that equals compares, which keeps the two consistent.
     */
    @Override
    public int hashCode() {
        return Objects.hash(active, exp, tokenType, scope, sub, user, tenant);
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("active", active).append("exp", exp)
            .append("tokenType", tokenType).append("scope", scope).append("sub", sub)
            .append("user", user).append("tenant", tenant).toString();
    }
}
