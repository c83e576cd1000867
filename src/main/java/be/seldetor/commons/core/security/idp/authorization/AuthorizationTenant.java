/*
 * Tenant record read from an authorization introspection response, kept as plain strings;
 * IntrospectedAuthorizationProfile parses the id.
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
 * Jackson binds straight to the fields and skips JSON properties not named in the constructor, so
 * added attributes in the response do not break the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class AuthorizationTenant implements Serializable {

    private static final long serialVersionUID = 3164339778855040814L;

    private final String id;

    private final String name;

    private final String displayName;

    /**
     * Nothing is validated here: any of id, name or displayName may be absent from the JSON and
     * then stays null, so every reader of these getters must expect null.
     */
    @JsonCreator
    public AuthorizationTenant(
        @JsonProperty("id") final String id,
        @JsonProperty("name") final String name,
        @JsonProperty("displayName") final String displayName
    ) {
        this.id = id;
        this.name = name;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // Equal only to another instance of exactly this class with all three strings equal;
        // Objects.equals treats two nulls as equal, so two tenants with every field missing
        // compare equal.
        if (o == null || getClass() != o.getClass()) return false;
        final AuthorizationTenant that = (AuthorizationTenant) o;
        return Objects.equals(id, that.id) && Objects.equals(name, that.name) && Objects.equals(displayName, that.displayName);
    }

    @Override
    public int hashCode() {
        // Objects.hash accepts null fields and hashes them as 0, matching the null-tolerant
        // equals.
        return Objects.hash(id, name, displayName);
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("id", id)
                .append("name", name)
                .append("displayName", displayName)
                .toString();
    }
}
