/*
 * Citizen entry read from accounts introspection JSON: the SSIN and label, both required.
 */
package be.seldetor.commons.core.security.idp.accounts;

import be.seldetor.commons.core.domain.identifier.Ssin;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Objects;

import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Only fields are used for JSON binding, with getter and setter detection switched off. Extra
 * properties sent by the introspection endpoint are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class AccountsCitizen implements Serializable {

    private static final long serialVersionUID = 4235467972025445067L;

    private final Ssin ssin;

    private final String label;

    /**
     * A missing ssin or label property reaches Validate.notNull as null and throws
     * NullPointerException, failing the whole deserialization. The label is checked only for null,
     * so an empty string is kept as is.
     */
    @JsonCreator
    public AccountsCitizen(
        @JsonProperty("ssin") final Ssin ssin,
        @JsonProperty("label") final String label
    ) {
        this.ssin = Validate.notNull(ssin);
        this.label = Validate.notNull(label);
    }

    public Ssin getSsin() {
        return ssin;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Equality needs both the SSIN and the label to match, so a relabelled citizen is not equal to
     * the earlier entry. hashCode hashes the same pair.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final AccountsCitizen that = (AccountsCitizen) o;
        return Objects.equals(ssin, that.ssin) && Objects.equals(label, that.label);
    }

    @Override
    public int hashCode() {
        return Objects.hash(ssin, label);
    }

    /**
     * Prints the SSIN alongside the label.
     */
    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("ssin", ssin)
                .append("label", label)
                .toString();
    }
}
