/*
 * Client entry read from accounts introspection JSON: the client id (required) and whether the
 * client is trusted.
 */
package be.seldetor.commons.core.security.idp.accounts;

import be.seldetor.commons.core.domain.identifier.ClientId;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Objects;

import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Jackson binds by field, with getter and setter detection switched off. Unknown properties are
 * dropped, so only id and trusted are read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class AccountsClient implements Serializable {

    private static final long serialVersionUID = -394626401367733066L;

    private final ClientId id;

    /**
     * This is a primitive, so by Jackson's default a missing or null "trusted" property becomes
     * false rather than an error.
     */
    private final boolean trusted;

    /**
     * Only the client id is required. A missing id arrives as null and Validate.notNull throws
     * NullPointerException, which fails deserialization.
     */
    @JsonCreator
    public AccountsClient(
        @JsonProperty("id") final ClientId id,
        @JsonProperty("trusted") final boolean trusted
    ) {
        this.id = Validate.notNull(id);
        this.trusted = trusted;
    }

    public ClientId getId() {
        return id;
    }

    public boolean isTrusted() {
        return trusted;
    }

    /**
     * The trusted flag is compared with ==, so two entries with the same client id but different
     * trust flags are not equal. hashCode mixes in the same flag through boxing.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final AccountsClient that = (AccountsClient) o;
        return Objects.equals(id, that.id) && trusted == that.trusted;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, trusted);
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("id", id)
                .append("trusted", trusted)
                .toString();
    }
}
