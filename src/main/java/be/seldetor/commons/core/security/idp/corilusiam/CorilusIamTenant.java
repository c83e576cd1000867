/*
 * Tenant claim of a Corilus IAM token: id, name and the roles granted within the tenant (never
 * null).
 */
package be.seldetor.commons.core.security.idp.corilusiam;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Unknown keys in the tenant claim are ignored, and Jackson binds only to the three fields, not
 * the getters.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class CorilusIamTenant implements Serializable {

    private static final long serialVersionUID = -1330548627073749938L;

    private final String id;

    private final String name;

    private final List<String> roles;

    @JsonCreator
    public CorilusIamTenant(
        @JsonProperty("id") final String id,
        @JsonProperty("name") final String name,
        @JsonProperty("roles") final List<String> roles
    ) {
        // id and name are taken as given and may be null; only roles is normalised.
        this.id = id;
        this.name = name;
        // A null roles value means no roles; otherwise the list becomes an unmodifiable copy that
        // rejects null entries, and later changes to the caller's list do not reach this tenant.
        this.roles = roles == null ? List.of() : List.copyOf(roles);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<String> getRoles() {
        // Callers get the unmodifiable copy and cannot change the tenant's roles through it.
        return roles;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final CorilusIamTenant that = (CorilusIamTenant) o;
        // All three fields take part, with roles compared element by element in order; null ids or
        // names count as equal to each other.
        return Objects.equals(id, that.id) && Objects.equals(name, that.name) && Objects.equals(roles, that.roles);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name, roles);
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("id", id)
                .append("name", name)
                .append("roles", roles)
                .toString();
    }
}
