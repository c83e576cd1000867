/*
 * Tenant entry read from accounts introspection JSON: its identifier and label, both required.
 */
package be.seldetor.commons.core.security.idp.accounts;

import be.seldetor.commons.core.domain.identifier.Identifier;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Objects;

import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Unknown JSON properties are skipped instead of failing the read. Jackson binds through the
 * fields only, so the getters add no extra properties when an instance is written back out.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class AccountsTenant implements Serializable {

    private static final long serialVersionUID = 1325171117616351247L;

    private final Identifier identifier;

    private final String label;

    @JsonCreator
    public AccountsTenant(
        @JsonProperty("identifier") final Identifier identifier,
        @JsonProperty("label") final String label
    ) {
        // Validate.notNull throws NullPointerException, so JSON that lacks identifier or label, or
        // gives either as null, fails deserialization instead of yielding a half-filled tenant.
        this.identifier = Validate.notNull(identifier);
        this.label = Validate.notNull(label);
    }

    public Identifier getIdentifier() {
        return identifier;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof keeps a subclass from ever equalling an
        // AccountsTenant, so equality stays symmetric; two tenants are equal only when identifier
        // and label both match.
        if (o == null || getClass() != o.getClass()) return false;
        final AccountsTenant that = (AccountsTenant) o;
        return Objects.equals(identifier, that.identifier) && Objects.equals(label, that.label);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal tenants always hash alike.
        return Objects.hash(identifier, label);
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("identifier", identifier)
                .append("label", label)
                .toString();
    }
}
