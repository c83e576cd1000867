/*
 * Immutable user entry read from introspection JSON, holding a person id, a label and the tenant
 * it belongs to, with value-based equality.
 */
package be.seldetor.commons.core.security.idp.accounts;

import be.seldetor.commons.core.domain.identifier.CorilusPersonId;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Objects;

import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Unknown JSON properties are ignored, and Jackson reads and writes the fields directly rather
 * than through getters or setters.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class AccountsUser implements Serializable {
    /**
     * Fixed so that serialized instances stay compatible as long as the fields are unchanged.
     */
    private static final long serialVersionUID = 7146925826553948873L;

    private final CorilusPersonId corilusPersonId;

    private final String label;

    private final AccountsTenant tenant;

    /**
     * All three properties are required: a missing or null one reaches Validate.notNull and makes
     * deserialization fail.
     */
    @JsonCreator
    public AccountsUser(@JsonProperty("corilusPersonId") final CorilusPersonId corilusPersonId,
                        @JsonProperty("label") final String label,
                        @JsonProperty("tenant") final AccountsTenant tenant
    ) {
        this.corilusPersonId = Validate.notNull(corilusPersonId);
        this.label = Validate.notNull(label);
        this.tenant = Validate.notNull(tenant);
    }

    public CorilusPersonId getCorilusPersonId() {
        return corilusPersonId;
    }

    public String getLabel() {
        return label;
    }

    public AccountsTenant getTenant() {
        return tenant;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final AccountsUser that = (AccountsUser) o;
        // Two users are equal only when id, label and tenant all match, so the same person under
        // another tenant is a different user.
        return Objects.equals(corilusPersonId, that.corilusPersonId) && Objects.equals(label, that.label) && Objects.equals(tenant, that.tenant);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields as equals.
        return Objects.hash(corilusPersonId, label, tenant);
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("corilusPersonId", corilusPersonId)
                .append("label", label)
                .append("tenant", tenant)
                .toString();
    }
}
