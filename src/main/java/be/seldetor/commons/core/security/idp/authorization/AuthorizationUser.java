/*
 * Immutable user record read from an authorization introspection response, with every attribute
 * kept as a plain string and no validation. IntrospectedAuthorizationProfile gives the strings
 * meaning: the type selects how the user is mapped, and the person and tenant strings are parsed
 * into typed identifiers there. Equality, hashing and toString cover all eight fields.
 */
package be.seldetor.commons.core.security.idp.authorization;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Objects;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Jackson fills the private fields through the constructor, and unknown properties are ignored, so
 * extra attributes in the response do not fail parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(
        fieldVisibility = JsonAutoDetect.Visibility.ANY,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE
)
public class AuthorizationUser implements Serializable {

    private static final long serialVersionUID = 1488397485394638859L;

    private final String id;
    /**
     * Compared case-insensitively by the profile against "tenant-user", "realm-user", "eid-user"
     * and "client"; any other value, null included, makes the profile constructor throw.
     */
    private final String type;
    private final String username;
    /**
     * Becomes the principal name and, for tenant and realm users, both the user label and the
     * tenant label.
     */
    private final String name;
    /**
     * Must parse as a CORILUS_PERSON_ID for tenant, realm and eid users, or profile mapping throws
     * IllegalArgumentException.
     */
    private final String corilusPersonId;
    /**
     * Parsed as an AUTHORIZATION_ID only when the type is "tenant-user".
     */
    private final String tenant;
    private final String tenantName;
    private final String tenantDisplayName;

    /**
     * Accepts any value, null included; checks happen only when a profile maps this user.
     */
    @JsonCreator
    public AuthorizationUser(
            @JsonProperty("id") final String id,
            @JsonProperty("type") final String type,
            @JsonProperty("username") final String username,
            @JsonProperty("name") final String name,
            @JsonProperty("corilusPersonId") final String corilusPersonId,
            @JsonProperty("tenant") final String tenant,
            @JsonProperty("tenantName") final String tenantName,
            @JsonProperty("tenantDisplayName") final String tenantDisplayName) {
        this.id = id;
        this.type = type;
        this.username = username;
        this.name = name;
        this.corilusPersonId = corilusPersonId;
        this.tenant = tenant;
        this.tenantName = tenantName;
        this.tenantDisplayName = tenantDisplayName;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getUsername() {
        return username;
    }

    public String getName() {
        return name;
    }

    public String getCorilusPersonId() {
        return corilusPersonId;
    }

    public String getTenant() {
        return tenant;
    }

    public String getTenantName() {
        return tenantName;
    }

    public String getTenantDisplayName() {
        return tenantDisplayName;
    }

    /**
     * Requires the exact same class and compares all eight fields null-tolerantly through
     * Objects.equals.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AuthorizationUser that = (AuthorizationUser) o;
        return Objects.equals(id, that.id) &&
                Objects.equals(type, that.type) &&
                Objects.equals(username, that.username) &&
                Objects.equals(name, that.name) &&
                Objects.equals(corilusPersonId, that.corilusPersonId) &&
                Objects.equals(tenant, that.tenant) &&
                Objects.equals(tenantName, that.tenantName) &&
                Objects.equals(tenantDisplayName, that.tenantDisplayName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, type, username, name, corilusPersonId, tenant, tenantName, tenantDisplayName);
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("id", id)
                .append("type", type)
                .append("username", username)
                .append("name", name)
                .append("corilusPersonId", corilusPersonId)
                .append("tenant", tenant)
                .append("tenantName", tenantName)
                .append("tenantDisplayName", tenantDisplayName)
                .toString();
    }
}
