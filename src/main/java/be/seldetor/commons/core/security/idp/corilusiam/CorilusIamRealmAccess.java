/*
 * realm_access claim of a Corilus IAM token: the realm roles (never null).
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
 * Jackson fills the single field through the constructor and ignores any other key in the claim.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class CorilusIamRealmAccess implements Serializable {

    private static final long serialVersionUID = -3113962569093756810L;

    private final List<String> roles;

    @JsonCreator
    public CorilusIamRealmAccess(
        @JsonProperty("roles") final List<String> roles
    ) {
        // A missing or null roles array becomes an empty list, and any other list is copied into
        // an unmodifiable one; List.copyOf throws NullPointerException on a null element, so a
        // roles array containing null fails the read.
        this.roles = roles == null ? List.of() : List.copyOf(roles);
    }

    public List<String> getRoles() {
        // The list returned is unmodifiable, so add or remove calls on it throw
        // UnsupportedOperationException.
        return roles;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final CorilusIamRealmAccess that = (CorilusIamRealmAccess) o;
        // List equality is order-sensitive: the same roles in another order compare unequal.
        return Objects.equals(roles, that.roles);
    }

    @Override
    public int hashCode() {
        return Objects.hash(roles);
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("roles", roles)
                .toString();
    }
}
